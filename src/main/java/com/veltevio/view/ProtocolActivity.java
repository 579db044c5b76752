/*
 * Base activity that checks a stored consent flag when created and either starts the subclass's
 * main screen at once or first shows a consent dialog that cannot be cancelled. The dialog text is
 * built from string resources as a run of styled pieces. Two blue pieces are links, and each opens
 * a WebView dialog showing the user page or the privacy page. Agreeing saves the flag in private
 * shared preferences and calls runGameActivity, while disagreeing finishes the activity.
 * Subclasses supply runGameActivity and can change either page address through the setters before
 * a link is tapped.
 */
package com.veltevio.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltevio.utils.ResourceUtils;

public abstract class ProtocolActivity extends Activity{
    /**
     * Preferences file name and boolean key that hold the consent flag. ProtocolDialogManager
     * reads and writes the same pair, so consent given through either class is seen by both.
     */
    private static final String xmlFilename = "protocolData";
    private static final String agreeKey = "is_agree";

    /**
     * Addresses opened by the two link spans. They are read when a link is tapped, so a setter
     * call made before the tap takes effect.
     */
    private String mPrivacyUrl = "http://cdn.example/agreement/privacy.html";
    private String mUserUrl = "http://cdn.example/agreement/user.html";

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // 保持屏幕唤醒
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On first run getIsAgree returns false, because a missing key reads as false. The dialog
        // therefore appears until agreement has been recorded.
        if(!getIsAgree()){
            // 同意协议框
            showProtocolAlertDialog();
        }else{
            //直接转到游戏主界面
            runGameActivity();
        }
    }

    /**
     * Called once consent exists, either straight from onCreate or from the agree button after the
     * flag is saved. The subclass starts its main screen here.
     */
    public abstract void runGameActivity();

    /**
     * Looks up a string resource by name through ResourceUtils and returns its text from the
     * application resources.
     */
    public String getResourceString(String resource) {
        return getApplicationContext().getResources().getString(ResourceUtils.getStringId(getApplicationContext(), resource));
    }

    /**
     * Builds and shows the consent dialog with a custom layout. TargetApi covers the themed
     * AlertDialog.Builder constructor and THEME_HOLO_LIGHT, both of which need API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showProtocolAlertDialog() {
        Context context = getApplicationContext();
        SpannableStringBuilder ssb = this.createProtocolSpannableString(context);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        try {
            int layoutId = ResourceUtils.getLayoutId(getApplicationContext(), "game_alert_dialog");
            final View view = inflater.inflate(layoutId, null);

            TextView titleTxt = (TextView) view.findViewById(ResourceUtils.getId(this, "alertTitle"));
            titleTxt.setText(getResourceString("use_protocol_title"));
            TextView messageTxt = (TextView) view.findViewById(ResourceUtils.getId(this, "alertMessage"));
            messageTxt.setText(ssb);
            // LinkMovementMethod passes taps on the text to its ClickableSpans; without it the two
            // links would not respond.
            messageTxt.setMovementMethod(LinkMovementMethod.getInstance());

            final Dialog dialog = dialogBuilder.create();
            // The dialog cannot be cancelled, so the back key and outside touches do not close it
            // and only the two buttons end it.
            dialog.setCancelable(false);
            dialog.show();
            // The content is set after show because the AlertDialog installs its own layout when
            // it is first shown, which would replace a view set earlier.
            dialog.getWindow().setContentView(view);

            Button button2 = (Button) view.findViewById(ResourceUtils.getId(this, "button2"));
            button2.setText(getResourceString("use_protocol_disagree"));
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        // Disagree closes the activity without storing anything, so the dialog
                        // comes back on the next launch.
                        finish();
                    }
                }
            });

            Button button1 = (Button) view.findViewById(ResourceUtils.getId(this, "button1"));
            button1.setText(getResourceString("use_protocol_agree"));
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        // The dialog is dismissed and the flag committed before the game starts,
                        // so a later onCreate skips the dialog.
                        dialog.dismiss();
                        // 记住同意
                        saveAgree(true);

                        runGameActivity();// 转入主游戏
                    }
                }
            });
        } catch (Exception e) {
            // Failures here are only logged, and neither runGameActivity nor finish is called from
            // this path.
            e.printStackTrace();
        }
    }

    /**
     * Joins five resource strings into one styled text: content1, a user link, content2, a privacy
     * link, then content3. Each span is set on its own piece before that piece is appended, and
     * appending shifts the span. For example, after a content1 of 10 characters, a 4-character
     * link covers positions 10 to 14 of the result.
     */
    public SpannableStringBuilder createProtocolSpannableString(Context context) {

        // A six-digit hex string parses to a fully opaque color, so #0000ff gives 0xFF0000FF.
        String black = "#000000";
        String blue = "#0000ff";
        SpannableStringBuilder ssb = new SpannableStringBuilder() ;

        SpannableString spannableString = new SpannableString(getResourceString("use_protocol_content1"));
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either end of a piece outside that piece's
        // span.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(black)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString);

        SpannableString spannable1 = new SpannableString(getResourceString("use_protocol_user"));
        spannable1.setSpan(new ForegroundColorSpan(Color.parseColor(blue)), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url1 = getUserUrl();
                createWebAlertDialog(url1, getResourceString("protocol_user_title"));
            }
        };
        spannable1.setSpan(clickSpan1, 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannable1);

        SpannableString spannableString2 = new SpannableString(getResourceString("use_protocol_content2"));
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor(black)), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString2) ;

        SpannableString spannable2 = new SpannableString(getResourceString("use_protocol_protect"));
        spannable2.setSpan(new ForegroundColorSpan(Color.parseColor(blue)), 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url2 = getPrivacyUrl();
                createWebAlertDialog(url2, getResourceString("protocol_protect_title"));
            }
        };
        spannable2.setSpan(clickSpan2, 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannable2);

        SpannableString spannableString3 = new SpannableString(getResourceString("use_protocol_content3"));
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor(black)), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString3);

        return ssb;
    }

    private String getAssetFileUrl(String resFile) {
        String strUrl = "file:///android_asset/" + resFile;

        return strUrl;
    }

    public String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    public void setPrivacyUrl(String mPrivacyUrl) {
        this.mPrivacyUrl = mPrivacyUrl;
    }

    public String getUserUrl() {
        return mUserUrl;
    }

    public void setUserUrl(String mUserUrl) {
        this.mUserUrl = mUserUrl;
    }

    /**
     * Shows a dialog that cannot be cancelled, with a WebView loading the given address under a
     * title. It stacks over the consent dialog, which stays open underneath.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void createWebAlertDialog(String urlString, String title) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        try {
            int layoutId = ResourceUtils.getLayoutId(getApplicationContext(), "game_webview");
            final View view = inflater.inflate(layoutId, null);

            TextView titleTxt = (TextView) view.findViewById(ResourceUtils.getId(this, "title"));
            titleTxt.setText(title);

            WebView webView = (WebView) view.findViewById(ResourceUtils.getId(this, "web"));
            // Enables the WebView's built-in zoom controls for the loaded page.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadUrl(urlString);

            final Dialog dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setContentView(view);

            ImageButton imageButton = (ImageButton) view.findViewById(ResourceUtils.getId(this, "backBtn"));

            // The layout may lack a back button, in which case no listener is attached.
            if (imageButton != null) {
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the flag synchronously with commit. The boolean result is ignored and any exception
     * is only logged.
     */
    public void saveAgree(boolean isAgree){
        try{
            SharedPreferences sp = getSharedPreferences(xmlFilename, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(agreeKey, isAgree);
            editor.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public boolean getIsAgree(){
        // Starts at true, so if reading the preferences throws, consent is assumed and the dialog
        // is skipped. A missing key reads as false.
        boolean isAgree = true;
        try{
            SharedPreferences sp = getSharedPreferences(xmlFilename, Activity.MODE_PRIVATE);
            isAgree = sp.getBoolean(agreeKey, false);
        }catch(Exception e){
            e.printStackTrace();
        }
        return isAgree;
    }
}
