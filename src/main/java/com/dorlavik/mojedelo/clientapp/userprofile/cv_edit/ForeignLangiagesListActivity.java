/*
 * Shows the CV's foreign languages as "language - level" strings, lets the user remove one by
 * swiping and confirming, and opens the add screen with the current strings. The rows are built
 * from the CV language list in the same order, so a swiped row position also serves as the index
 * of the language to delete. A delete removes the language from the CV first and then saves.
 * Success rebuilds the rows from the CV, while any error puts the language back into the CV list.
 * Back always reopens CvEditActivity and closes this screen.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language;
import com.dorlavik.mojedelo.clientapp.utils.LanguageRecyclerSwipeController;
import com.dorlavik.mojedelo.clientapp.utils.SwipeControllerActions;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ForeignLangiagesListActivity extends AppCompatActivity implements LanguageListAdapter.LanguageClickCallback {

    ImageButton backImageButton;
    RecyclerView foreignLanguagesRecyclerView;
    /**
     * Display strings for the rows, in CV order; the add screen also receives a copy of this list.
     */
    List<String> foreignLanguages =  new ArrayList<>();
    LanguageRecyclerAdapter foreignLanguagesRecyclerAdapter;
    Button addLanguageButton;
    LinearLayoutManager layoutManager;
    ProgressBar mProgressBar;
    TextView foreignLanguagesLabeTv;

    LanguageRecyclerSwipeController languageRecyclerSwipeController;
    TextView addLanguageTv;


    private ForeignLangiagesListViewModel foreignLangiagesListViewModel;

    @Override
    public void onBackPressed() {
        // Starts a new CvEditActivity instead of returning through the back stack, then closes
        // this screen.
        startActivity(new Intent(this, CvEditActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_langiages_list);

        backImageButton = findViewById(R.id.back_button_foreign_languages_list);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        foreignLanguagesLabeTv = findViewById(R.id.name_your_resume_header_foreign_languages);
        foreignLanguagesRecyclerView = findViewById(R.id.foreign_languages_list_view);
        foreignLanguagesRecyclerAdapter = new LanguageRecyclerAdapter(this);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        foreignLanguagesRecyclerView.setLayoutManager(layoutManager);
        foreignLanguagesRecyclerView.setAdapter(foreignLanguagesRecyclerAdapter);

        addLanguageButton = findViewById(R.id.add_foreign_languages);
        addLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddLanguageActivity();
            }
        });

        addLanguageTv = findViewById(R.id.add_foreign_languages_tv);
        addLanguageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddLanguageActivity();
            }
        });

        mProgressBar = findViewById(R.id.foreign_languages_list_progress);

        foreignLangiagesListViewModel = ViewModelProviders.of(this).get(ForeignLangiagesListViewModel.class);

        // Any exception while reading the CV or building the strings is swallowed. The list then
        // stays as far as it got, and the label keeps its layout visibility.
        try {
            List<Language> currentUsersForeignLanguages = this.foreignLangiagesListViewModel.getCurrentUsersForeignLanguages();
            if (!currentUsersForeignLanguages.isEmpty()) {
                foreignLanguages.clear();
                for (Language l : currentUsersForeignLanguages
                ) {
                    // For a language described as "English" with level "B2", the row reads
                    // "English - B2".
                    String langUserString = l.getLang().getDesc() + " - " + l.getLevel().getDesc() ;
                    foreignLanguages.add(langUserString);
                }
                foreignLanguagesRecyclerAdapter.addAll(foreignLanguages);
                foreignLanguagesRecyclerAdapter.notifyDataSetChanged();
                // The label is shown only when there is at least one language; an empty list hides
                // it.
                foreignLanguagesLabeTv.setVisibility(View.VISIBLE);
            } else {
                foreignLanguagesLabeTv.setVisibility(View.GONE);
            }
        }catch (Exception ignore){}


        // Both swipe buttons lead to the same delete, which still asks for confirmation first.
        languageRecyclerSwipeController = new LanguageRecyclerSwipeController(new SwipeControllerActions(){
            @Override
            public void onLeftClicked(int temPosition) {
                super.onLeftClicked(temPosition);
                deleteLanguage(temPosition);

            }

            @Override
            public void onRightClicked(int temPosition) {
                super.onRightClicked(temPosition);
                deleteLanguage(temPosition);

            }
        });
        // The helper passes the list's swipe gestures to the controller.
        ItemTouchHelper i = new ItemTouchHelper(languageRecyclerSwipeController);
        i.attachToRecyclerView(foreignLanguagesRecyclerView);

        // Each decoration draw pass hands the list's canvas to the swipe controller.
        foreignLanguagesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                languageRecyclerSwipeController.onDraw(c);
            }
        });

    }

    /**
     * Used by both the add button and the add text, so the two act the same.
     */
    private void startAddLanguageActivity() {
        Intent intent = new Intent(this,ForeignLanguagesAddLanguageActivity.class);
        // A copy is passed under the key "selectedLanguages", so the add screen gets the strings
        // as they are at this moment.
        intent.putStringArrayListExtra("selectedLanguages",new ArrayList<>(foreignLanguages));
        startActivity(intent);

    }

    /**
     * Row taps do nothing; only swipes act on rows.
     */
    @Override
    public void onLanguageItemClicked(int position) {

    }
    private void deleteLanguage (int temPosition) {
        DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The adapter position is used as the index into the CV language list;
                        // this holds because rows are built from that list in the same order. An
                        // error puts the language back at its row.
                        final Language removedLanguage = foreignLangiagesListViewModel.getCurrentUsersForeignLanguages().get(temPosition);
                        // removedLanguage must be read before this call, because
                        // deleteLanguageByPosition removes the language from the CV list at once,
                        // before any state arrives.
                        foreignLangiagesListViewModel.deleteLanguageByPosition(temPosition).observe(ForeignLangiagesListActivity.this, new Observer<StateData<EditCvResponse>>() {
                            @Override
                            public void onChanged(StateData<EditCvResponse> editCvResponseStateData) {
                                switch (editCvResponseStateData.getStatus()){
                                    case LOADING:{
                                        Utils.showProgress(null,mProgressBar);
                                        break;
                                    }
                                    case ERROR: {
                                        Utils.hideProgress(null,mProgressBar);
                                        // Only the CV list is restored. The rows never changed,
                                        // because they are rebuilt only on SUCCESS.
                                        foreignLangiagesListViewModel.getCurrentUsersForeignLanguages().add(temPosition, removedLanguage);
                                        break;
                                    }
                                    case SUCCESS: {
                                        Utils.hideProgress(null,mProgressBar);
                                        List<Language> currentUsersForeignLanguages = foreignLangiagesListViewModel.getCurrentUsersForeignLanguages();
                                        // Rows are rebuilt from scratch from the CV list, so their
                                        // order matches that list for the next delete.
                                        foreignLanguagesRecyclerAdapter.clearList();
                                        foreignLanguages.clear();
                                        if (!currentUsersForeignLanguages.isEmpty()) {
                                            for (Language l : currentUsersForeignLanguages) {
                                                String langUserString = l.getLang().getDesc() + " - " + l.getLevel().getDesc() ;
                                                foreignLanguages.add(langUserString);
                                            }
                                            foreignLanguagesRecyclerAdapter.addAll(foreignLanguages);
                                            foreignLanguagesLabeTv.setVisibility(View.VISIBLE);
                                        }else {
                                            foreignLanguagesLabeTv.setVisibility(View.GONE);
                                        }
                                        // Called in both branches, so a list that is now empty
                                        // also clears the rows on screen.
                                        foreignLanguagesRecyclerAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                    case ERROR403:
                                    case NETWORK_ERROR:{

                                        Utils.hideProgress(null,mProgressBar);
                                        // Same as ERROR: the language goes back to its old index,
                                        // so the CV list and the rows line up again.
                                        foreignLangiagesListViewModel.getCurrentUsersForeignLanguages().add(temPosition, removedLanguage);
                                        break;
                                    }
                                }

                            }
                        });
                    // the positive button also dismisses the dialog
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                }
            }
        };

        // Both buttons share the listener o, which tells them apart by the which argument.
        AlertDialog.Builder alertDialogBulder = new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle)
                .setTitle(getString(R.string.are_you_sure_apply_cancel))
                .setMessage(getString(R.string.delete_language_dialog))
                .setPositiveButton(getString(R.string.delete_attachment_button), o)
                .setNegativeButton(getString(R.string.log_out_cancel_text), o);
        alertDialogBulder.show();
    }
}
