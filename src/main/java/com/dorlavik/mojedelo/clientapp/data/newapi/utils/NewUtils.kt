package com.dorlavik.mojedelo.clientapp.data.newapi.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.dorlavik.mojedelo.clientapp.R
import com.dorlavik.mojedelo.clientapp.data.MojeDeloApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.round

@SuppressLint("SimpleDateFormat")
object NewUtils {

    /**
     * Generate date string from year and month values
     * @param year - value of year
     * @param month - value of month
     * @return - combined string in format "yyyy-MM-01"
     */
    @SuppressLint("DefaultLocale")
    fun dateStringFrom( year: Int?, month: Int?) : String {
        // Starts empty, so a null year gives "-MM-01": (null, 3) gives "-03-01", (2020, 3) gives
        // "2020-03-01", and a null month leaves just "2020" or "".
        var combinedString = ""
        year?.let { combinedString += "$it" }
        month?.let {
            val formattedMonth = String.format("%02d", it)
            combinedString = "$combinedString-$formattedMonth-01"
        }
        return combinedString
    }

    /**
     * Extract month value from date string
     * @param dateString - date string in format "yyyy-MM-dd" or "-MM-dd"
     * @return - extracted value of month
     */
    fun monthFromDateString(dateString: String?) : Int? {
        if (dateString != null) {
            // The six-character "-MM-dd" form is checked first. The month is at index 1–2 there
            // and at 5–6 in "yyyy-MM…". Non-digit text gives null.
            if (dateString.length == "-MM-dd".length) {
                return dateString.substring(1, 3)
                    .toIntOrNull()
            } else if (dateString.length >= "yyyy-MM".length) {
                return dateString.substring(5, 7)
                    .toIntOrNull()

            }
        }
        return null
    }

    /**
     * Extract year value from date string
     * @param dateString - date string in format "yyyy-MM-dd" or "-MM-dd"
     * @return - extracted value of year
     */
    fun yearFromDateString(dateString: String?) : Int? {
        if (dateString != null) {
            // For "-MM-dd" the first four characters are "-03-", which is not a number, so the
            // year is null.
            if (dateString.length >= "yyyy".length) {
                return dateString.substring(0, 4)
                    .toIntOrNull()
            }
        }
        return null
    }

    /**
     * Change format of displayed date string
     * @param dateString - date string in format "yyyy-MM-dd", "yyyy-MM" or "yyyy"
     * @return - date string in format "MM-yyyy", or empty string if it can't be parsed
     */
    fun formatToDisplayDate(dateString: String?): String {

        dateString?.let {
            val dateFormatList = listOf(
                "yyyy-MM-dd",
                "yyyy-MM",
                "yyyy")

            var date: Date? = null

            // Formats are tried longest first and the first that parses wins. A failed parse
            // throws and leaves date null for the next format. "2021-05-17" shows as "05-2021",
            // "2021" as "01-2021".
            dateFormatList.forEach { format ->
                if (date == null) {
                    try {
                        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
                        date = dateFormat.parse(dateString)
                    } catch (e: Exception) {
                    }
                }
            }

            return date?.let {
                val displayFormat = SimpleDateFormat("MM-yyyy", Locale.getDefault())
                displayFormat.format(it)
            } ?: ""
        }
        return ""
    }

    @Throws(IOException::class)
    fun fileFromByte(fileName: String, data: ByteArray) : File {
        val cacheDir = MojeDeloApp.app.get()?.cacheDir
        val outputFile = File(cacheDir, fileName)

        // The stream is closed even if writing fails. An existing file with this name is
        // overwritten.
        FileOutputStream(outputFile).use { output -> output.write(data) }
        return outputFile
    }

    /**
     * For example, 16 dp at density 2.75 gives 44 px.
     */
    fun dpToPx(context: Context, dp: Int) =
        round(dp * context.resources.displayMetrics.density).toInt()

    fun showYearPickerDialog(ctx: Context, callback: (Int)->Unit) {
        val yearPicker = NumberPicker(ctx)
        val calendarYear = Calendar.getInstance().get(Calendar.YEAR)

        val buffer = dpToPx(ctx, 16)
        val layoutWidth = dpToPx(ctx, 80)

        // Years run from a century ago up to the current year, starting at the current one.
        // Wrapping is off, so scrolling stops at either end.
        yearPicker.apply {
            minValue = calendarYear - 100
            maxValue = calendarYear
            value = calendarYear
            wrapSelectorWheel = false
        }

        val frameLayout = FrameLayout(ctx).apply { setPadding(buffer, buffer, buffer, buffer) }
        frameLayout.addView(yearPicker)
        yearPicker.layoutParams = FrameLayout.LayoutParams(layoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER }

        AlertDialog.Builder(ctx)
            .setTitle(R.string.starting_project_hint)
            .setView(frameLayout)
            .setPositiveButton("OK", { _, _ -> callback(yearPicker.value) })
            .setNegativeButton(R.string.cancel_dialog_button_text, null)
            .show()
    }
}
