/*
 * Shows two variants of one dialog layout that holds a letter keyboard, an image, a text field and
 * a banner ad. showKeyDialog builds an AlertDialog whose letter keys append to the text field. Its
 * k27 key copies the trimmed text into the application object and clicks the hidden positive
 * button, which reports true to the ResultListener given to setCallback. showMessageDialog builds
 * a plain Dialog that hides the keyboard area and the clear button and shows a message. Its OK
 * button stores that text in the application object and closes the dialog. If no listener is set,
 * showKeyDialog's result is dropped.
 */
package com.pelrivex.myfirstalphabetbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class KeyboardDialog {
    /**
     * Set only by showMessageDialog, from the activity's base context, and read by its OK handler.
     * showKeyDialog uses its own context parameter, which shadows this field.
     */
    Context context;
    /**
     * Receives the Yes/Cancel outcome of showKeyDialog. It may be null, in which case button
     * results are ignored.
     */
    private ResultListener callback;

    /**
     * Inflates custom_dialog_keys into an AlertDialog and wires up the keyboard; imageid is the
     * drawable shown in dia_img. The dialog is shown before its buttons and views are looked up,
     * because AlertDialog creates its buttons only when it is shown.
     */
    public void showKeyDialog(final Context context, int imageid){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The positive button gives onResult(true) and the negative button gives onResult(false).
        // Any other button id falls through the switch and does nothing.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (callback != null) {
                            callback.onResult(true);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with no parent view. It is kept because the layout's OK button and the k27 key
        // are looked up from it below.
        final View customView = inflater.inflate(R.layout.custom_dialog_keys, null);
        builder.setView(customView);

        builder.setPositiveButton("Yes", dialogListener);

        builder.setNegativeButton("Cancel", dialogListener);

        // show() both creates and displays the dialog, and the getButton calls below depend on it
        // having run.
        final AlertDialog dialog= builder.show();
        // Both standard buttons are hidden from view. The positive one can still be clicked from
        // code, and the k27 key does that below.
        Button negativeButton = dialog.getButton(
                Dialog.BUTTON_NEGATIVE);
        negativeButton.setVisibility(View.GONE);
        Button positiveButton = dialog.getButton(
                Dialog.BUTTON_POSITIVE);
        positiveButton.setVisibility(View.GONE);
        // The layout's own OK button serves the message variant, so it is hidden here.
        Button mess_ok = (Button) customView.findViewById(R.id.btn_dialog);
        mess_ok.setVisibility(View.GONE);
        // k27 acts as the submit key. The letter loop below stops at k26, so this key gets only
        // this listener.
        final TextView goKey = (TextView) customView.findViewById(R.id.k27);
        // The field that letter keys append to and that the clear button empties.
        final TextView textView = (TextView) dialog.findViewById(R.id.text_dialog);


        goKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMyApplication application = (MainMyApplication) context.getApplicationContext();
                // The text is saved before performClick, so it is already stored when
                // onResult(true) runs.
                application.setCurrentText(textView.getText().toString().trim());
                Button btn_ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // performClick runs dialogListener with BUTTON_POSITIVE, and AlertDialog then
                // dismisses itself as it does for its own buttons.
                btn_ok.performClick();
            }
        });

        ImageView cuImage = (ImageView) dialog.findViewById(R.id.dia_img);
        cuImage.setImageResource(imageid);

        //Loading the banner adview on the dialog.
        AdView bannerAdView= (AdView) dialog.findViewById(R.id.bannerAdView);
        // A new ad request is built each time the dialog opens.
        AdRequest adRequest=new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        Button btn_clear = (Button) dialog.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("");
            }
        });

        // Looks up views k1 to k26 by name through getIdentifier; for k=3 the name is k3. Each id
        // must exist in the layout, or findViewById returns null and setOnClickListener throws.
        for(int k=1; k<27; k++){
            Context _context = dialog.getContext();
            int id = _context.getResources().getIdentifier("k" + k, "id", _context.getPackageName());
            TextView btn_word = (TextView) dialog.findViewById(id);
            btn_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView btn = (TextView)v;
                    String letter =btn.getText().toString();
                    // A key labelled go, in any letter case, adds nothing.
                    if(letter.equalsIgnoreCase("go"))
                        return;
                    // Appends the key's label to the current text. For example, text AB and key C
                    // give ABC.
                    letter=textView.getText()+letter;
                    textView.setText(letter);
                }
            });
        }//Now we have set onclick listeners for all dialog buttons.


    }
    public interface ResultListener {
        void onResult(boolean result);
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Reuses the keyboard layout as an untitled, non-cancelable message box that shows message and
     * the image imageid. Its OK button saves the trimmed text to the application object and
     * dismisses the dialog.
     */
    public void showMessageDialog(Activity activity, String message, int imageid){
        final Dialog dialog = new Dialog(activity);
        context=activity.getBaseContext();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it; only the OK button does.
        dialog.setCancelable(false);
        // requestWindowFeature must run before content is set, so this call comes after it.
        dialog.setContentView(R.layout.custom_dialog_keys);
        TextView messageView = (TextView) dialog.findViewById(R.id.text_dialog);
        LinearLayout keyboardView= (LinearLayout) dialog.findViewById(R.id.key_board);
        // Only the keyboard container is hidden. Its key views still exist and get listeners
        // below.
        keyboardView.setVisibility(View.GONE);
        Button btn_clear = (Button) dialog.findViewById(R.id.btn_clear);
        btn_clear.setVisibility(View.GONE);
        messageView.setText(message);
        ImageView cuImage = (ImageView) dialog.findViewById(R.id.dia_img);
        cuImage.setImageResource(imageid);

        //Loading the banner adview on the dialog.
        AdView bannerAdView=(AdView)dialog.findViewById(R.id.bannerAdView);
        AdRequest adRequest =new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);


        Button btn_ok = (Button) dialog.findViewById(R.id.btn_dialog);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMyApplication application=(MainMyApplication)context.getApplicationContext();
                application.setCurrentText(messageView.getText().toString().trim());
                dialog.dismiss();
            }
        });

        // Unlike showKeyDialog, this loop includes k27, so here k27 appends its label unless that
        // label is go.
        for(int i=1; i<=27; i++){
            Context _context = dialog.getContext();
            int id = _context.getResources().getIdentifier("k" + i, "id", _context.getPackageName());
            TextView btn_word = (TextView) dialog.findViewById(id);
            btn_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView btn = (TextView)v;
                    String letter =btn.getText().toString();
                    if(letter.equalsIgnoreCase("go"))return;
                    letter=messageView.getText()+letter;
                    messageView.setText(letter);
                }
            });
        }//Now we have set onclick listeners for all dialog buttons.

        // Shown last, after every view has been set up.
        dialog.show();
    }

}
