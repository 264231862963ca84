package com.dorlavik.mojedelo.clientapp.data.newapi.utils
