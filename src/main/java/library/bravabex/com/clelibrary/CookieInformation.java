/*
 * Shows a cookie consent banner only when the device's default locale country is in a fixed list
 * of European codes, and only until the user accepts. The constructor makes the choice. If the
 * banner is needed, it inflates the layout, wires up the link and the accept and refuse buttons,
 * adds the layout to container and slides the dialog in. Otherwise it reports acceptance after 250
 * ms. Acceptance is stored as the private preference flag "isFirstRun" set to false. closeView
 * slides the dialog out, and notYetAccepted repeats the constructor's test for callers.
 */
package library.bravabex.com.clelibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class CookieInformation {

    ViewGroup container;
    Context context;
    CookieListener cookieListener;
    /**
     * Private preferences file holding the isFirstRun flag, which reads true until the accept
     * button writes false; the constructor and notYetAccepted both read it.
     */
    SharedPreferences prefs;

    RelativeLayout cookieLayout;
    RelativeLayout layoutDialog;
    TextView txtLink, txtCookieMsg1, txtCookieCaption;
    Button btnCookieAccept, btnCookieRefuse;

    /**
     * Must run on a thread with a Looper, because the auto-accept branches create a Handler bound
     * to the current thread; the listener may be null, and every callback checks for that.
     */
    public CookieInformation(ViewGroup cont, Context ctx, CookieListener cookieLis) {

        container = cont;
        context = ctx;
        cookieListener = cookieLis;

        prefs = context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);

        if (isEuropeanCode(Locale.getDefault().getCountry())) {
            if (prefs.getBoolean("isFirstRun", true)) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the XML root's layout attributes are dropped and
                // container supplies default ones when it is added.
                cookieLayout = (RelativeLayout) inflater.inflate(R.layout.cookie_layout, null);

                layoutDialog = (RelativeLayout) cookieLayout.findViewById(R.id.layoutDialog);

                txtLink = (TextView) cookieLayout.findViewById(R.id.txtLink);
                txtLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the page path from the device language code, for example "it" for
                        // Italian, and opens it with an ACTION_VIEW intent.
                        String url = "http://www.google.com/intl/" + Locale.getDefault().getLanguage() + "/policies/privacy/partners/";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                    }
                });
                txtCookieMsg1 = (TextView) cookieLayout.findViewById(R.id.txtCookieMsg1);

                btnCookieAccept = (Button) cookieLayout.findViewById(R.id.btnCookieOk);
                btnCookieAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit writes synchronously before the banner closes, so a later
                        // notYetAccepted call or a new instance already sees false.
                        prefs.edit().putBoolean("isFirstRun", false).commit();
                        closeView();
                        if (cookieListener != null) {
                            cookieListener.onAccepted();
                        }
                    }
                });
                btnCookieRefuse = (Button) cookieLayout.findViewById(R.id.btnCookieRefuse);
                btnCookieRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refusing only notifies the listener; the flag stays true and the banner
                        // stays on screen.
                        if (cookieListener != null) {
                            cookieListener.onRefused();
                        }
                    }
                });

                // The whole layout is attached at once, while only layoutDialog runs the slide-in
                // animation.
                container.addView(cookieLayout);
                Animation animation = AnimationUtils.loadAnimation(context, R.animator.slidedown_in_anim);
                animation.setStartOffset(0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                layoutDialog.startAnimation(animation);
            } else {
                // Already accepted, so onAccepted is posted 250 ms later instead of being called
                // directly, which lets the constructor return first.
                Handler mHandler = new Handler();
                Runnable showmenuRun = new Runnable() {
                    @Override
                    public void run() {
                        if (cookieListener != null) {
                            cookieListener.onAccepted();
                        }
                    }
                };
                mHandler.postDelayed(showmenuRun, 250);
            }
        } else {
            // Outside the listed countries no banner is shown, and acceptance is reported with the
            // same 250 ms delay.
            Handler mHandler = new Handler();
            Runnable showmenuRun = new Runnable() {
                @Override
                public void run() {
                    if (cookieListener != null) {
                        cookieListener.onAccepted();
                    }
                }
            };
            mHandler.postDelayed(showmenuRun, 250);
        }
    }

    /**
     * True only while the flag is unset and the locale country is listed; the locale is read again
     * here, so a locale change after construction can change the answer.
     */
    public boolean notYetAccepted() {
        return (prefs.getBoolean("isFirstRun", true) && isEuropeanCode(Locale.getDefault().getCountry()));
    }

    /**
     * Removal waits for the slide-out to end, so the dialog stays visible while it animates; only
     * the accept button calls this, and it exists only when the banner was built.
     */
    private void closeView() {
        Animation animation = AnimationUtils.loadAnimation(context, R.animator.slidedown_out_anim);
        animation.setStartOffset(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeView(cookieLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutDialog.startAnimation(animation);
    }

    /**
     * Case-insensitive linear search over two-letter ISO 3166 codes; for example, "it" matches
     * "IT" and returns true, while "US" matches nothing and returns false.
     */
    private boolean isEuropeanCode(String iso3166Code) {
        String[] code = "AL,AD,AT,BY,BE,BA,BG,HR,CY,CZ,DK,EE,FO,FI,FR,DE,GI,GR,HU,IS,IE,IT,LV,LI,LT,LU,MK,MT,MD,MC,NL,NO,PL,PT,RO,RU,SM,RS,SK,SI,ES,SE,CH,UA,GB,VA,RS,IM,RS,ME".split(",");
        for (int i = 0; i < code.length; i++) {
            if (code[i].equalsIgnoreCase(iso3166Code)) {
                return true;
            }
        }
        return false;
    }
}
