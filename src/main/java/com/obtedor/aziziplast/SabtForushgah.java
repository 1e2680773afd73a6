/*
 * Presents a form for registering a shop. On creation it binds views and fonts, hides toolbar
 * icons this screen does not use, and fetches a list of shop types from the server to fill a
 * spinner. The map button stores a picked latitude and longitude in mlat and mlng, which stay 0
 * until a location is chosen. Pressing submit runs checkform, which validates the fields in a
 * fixed order and calls submit only when all of them pass. submit URL-encodes the values and posts
 * them; a reply of "ok" shows a message dialog that leads to Home, and the two known failure
 * replies show toasts.
 */
package com.obtedor.aziziplast;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r6.ActivityHelper;

import t6.GetRequestTask;
import t6.PostRequestTask;
import t6.LocationCallback;
import t6.StringSpinnerAdapter;
import t6.ToastUtil;
import t6.MapPickerDialog;
import t6.MessageDialog;
import t6.DialogButtonListener;
import t6.ResponseCallback;

/**
 * Activity holding the shop registration form; the fields below are bound in setreferences and
 * read by checkform and submit.
 */
public class SabtForushgah extends AppCompatActivity {
    EditText et_shahr;
    EditText et_address;
    EditText et_name;
    EditText et_tel;
    EditText et_tozihat;
    Button bt_submit;
    /**
     * Wrappers for the edit texts above; checkform clears their errors on every press and then
     * sets an error on at most one of them.
     */
    TextInputLayout ln_address, ln_name, ln_tozihat, ln_tel, ln_shahr;
    Spinner mspinner_noe;
    TextView tv_title;
    Typeface typeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sabt_forusghah);
        // Views must be bound before loadNoeForushgah runs, since its response callback writes
        // into mspinner_noe.
        setreferences();
        setToolbar();
        loadNoeForushgah();
    }

    /**
     * Coordinates chosen on the map; submit sends them as "lat" and "lon", so a form sent without
     * picking a location carries 0.0 for both.
     */
    double mlat = 0, mlng = 0;
    private void setreferences() {
        typeface = ActivityHelper.getTypeface(this);
        findViewById(R.id.bt_sabtforushgah_choose_location_on_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click opens a new picker, and its callback overwrites both coordinates, so
                // the last selection wins.
                new MapPickerDialog(new LocationCallback() {
                    @Override
                    public void onLocationSelected(Double lat, Double lng) {
                        mlat = lat;
                        mlng = lng;
                    }
                }, SabtForushgah.this);
            }
        });
        et_name = findViewById(R.id.et_name);
        et_shahr = findViewById(R.id.et_shahr);
        et_address = findViewById(R.id.et_address);
        et_tel = findViewById(R.id.et_tel);
        et_tozihat = findViewById(R.id.et_tozihat);

        ln_name = findViewById(R.id.ln_name);
        ln_shahr = findViewById(R.id.ln_shahr);
        ln_address = findViewById(R.id.ln_address);
        ln_tel = findViewById(R.id.ln_tel);
        ln_tozihat = findViewById(R.id.ln_tozihat);

        bt_submit = findViewById(R.id.bt_submit);
        tv_title = findViewById(R.id.tvtile);
        mspinner_noe = findViewById(R.id.noe);

        et_name.setTypeface(typeface);
        et_shahr.setTypeface(typeface);
        et_address.setTypeface(typeface);
        et_tel.setTypeface(typeface);
        et_tozihat.setTypeface(typeface);

        ln_name.setTypeface(typeface);
        ln_shahr.setTypeface(typeface);
        ln_address.setTypeface(typeface);
        ln_tel.setTypeface(typeface);
        ln_tozihat.setTypeface(typeface);

        bt_submit.setTypeface(typeface);
        tv_title.setTypeface(typeface);


        // The submit button reaches submit only through checkform.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkform();
            }
        });

    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        new ActivityHelper(this).setToolbarTitle("ثبت فروشگاه");
        ActivityHelper.initToolbar(this);
        // Hides three toolbar views that are not used on this screen.
        findViewById(R.id.img_sabad).setVisibility(View.GONE);
        findViewById(R.id.text_numkharid).setVisibility(View.GONE);
        findViewById(R.id.imgsearch).setVisibility(View.GONE);
    }

    private void loadNoeForushgah() {
        // random query value so the response is not served from a cache
        long noCache = (long) Math.floor(Math.random() * 9E09) + 1000000000L;
        // The noCache value always has ten digits because Math.random() is in [0,1). For example,
        // floor(0.5 * 9E09) = 4,500,000,000, plus 1,000,000,000 gives 5,500,000,000.
        new GetRequestTask(new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                // The literal "errordade" is treated as a request failure, and the spinner is left
                // without an adapter.
                if (result.equals("errordade")) {
                    ToastUtil.show(getApplicationContext(), "اتصال به اینترنت را بررسی کنید");
                } else {
                    try {
                        JSONArray jarray = new JSONObject(result).getJSONArray("contacts");
                        if (jarray != null) {

                            // The array is one slot larger than the JSON array because index 0
                            // holds a prompt label; for example, three types give a four-entry
                            // array with the types at indices 1 to 3.
                            String[] arraySpinner = new String[jarray.length() + 1];

                            arraySpinner[0] = "نوع فروشگاه";
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject item = jarray.getJSONObject(i);
                                // optString yields an empty string for an item with no "name", so
                                // that entry still occupies its slot.
                                arraySpinner[i + 1] = item.optString("name");
                            }

                            mspinner_noe.setAdapter(new StringSpinnerAdapter(SabtForushgah.this, R.layout.simple_spinner, arraySpinner));
                        }

                    } catch (JSONException e) {
                        // Malformed JSON or a missing "contacts" key lands here and shows the same
                        // connectivity toast as a failed request.
                        e.printStackTrace();
                        ToastUtil.show(getApplicationContext(), "اتصال به اینترنت را بررسی کنید");
                    }

                }

            }
        }, false, SabtForushgah.this, "").execute(getString(R.string.url) + "/getMainCats.php?n=" + noCache);
    }
    private void checkform() {
        // Clearing every error first means only the field that fails on this press shows a
        // message.
        ln_name.setErrorEnabled(false);
        ln_shahr.setErrorEnabled(false);
        ln_address.setErrorEnabled(false);
        ln_tel.setErrorEnabled(false);
        ln_tozihat.setErrorEnabled(false);


        String t_name = et_name.getText().toString();
        String t_shahr = et_shahr.getText().toString();
        String t_address = et_address.getText().toString();
        String t_tel = et_tel.getText().toString();
        String t_tozihat = et_tozihat.getText().toString();

        View focusView = null;

        // Checks run in order and stop at the first failure, so the user sees one error at a time;
        // for example, an empty name hides any problem with the phone number.
        if (TextUtils.isEmpty(t_name)) {
            ln_name.setError(getString(R.string.enter_correclty));
            focusView = et_name;
        } else if (TextUtils.isEmpty(t_shahr)) {
            ln_shahr.setError(getString(R.string.enter_correclty));
            focusView = et_shahr;
        } else if (TextUtils.isEmpty(t_address)) {
            ln_address.setError(getString(R.string.enter_correclty));
            focusView = et_address;
        } else if (t_tel.length() != 11) {
            ln_tel.setError("شماره موبایل 11 رقمی وارد کنید");
            focusView = et_tel;
        } else if (!t_tel.substring(0, 2).equals("09")) {
            ln_tel.setError("شماره موبایل صحیح وارد کنید");
            focusView = et_tel;
        } else if (mspinner_noe.getSelectedItemPosition() <= 0) {
            ToastUtil.show(SabtForushgah.this, "نوع فروشگاه را مشخص کنید");
            return;
        } else if (TextUtils.isEmpty(t_tozihat)) {
            ln_tozihat.setError(getString(R.string.enter_correclty));
            focusView = et_tozihat;
        }  else {
            // focusView stays null on this path, so no field is focused after submitting.
            submit();
        }
        if (focusView != null) {
            focusView.requestFocus();
        }

    }

    private void submit() {
        // Uri.Builder is used only to percent-encode the form as a query string. The spinner's
        // selected text, not its position, is sent as "noe".
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("name", et_name.getText().toString())
                .appendQueryParameter("shahr", et_shahr.getText().toString())
                .appendQueryParameter("address", et_address.getText().toString())
                .appendQueryParameter("tel", et_tel.getText().toString())
                .appendQueryParameter("noe", mspinner_noe.getSelectedItem().toString())
                .appendQueryParameter("lat", String.valueOf(mlat))
                .appendQueryParameter("lon", String.valueOf(mlng))
                .appendQueryParameter("tozihat", et_tozihat.getText().toString());
        // getEncodedQuery gives a string of the form name=...&shahr=..., which is handed to the
        // POST task as its data.
        String data = builder.build().getEncodedQuery();
        new PostRequestTask(new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                // Three reply strings are handled; any other reply produces no visible response.
                if (result.equals("errordade")) {
                    ToastUtil.show(getApplicationContext(), "اشکالی پیش آمده است");
                } else if (result.equals("err")) {
                    ToastUtil.show(SabtForushgah.this, getString(R.string.problem));
                } else if (result.equals("ok")) {

                    final MessageDialog dialog =
                            new MessageDialog(SabtForushgah.this, "", "همکار گرامی درخواست شما ثبت گردید و پس از بررسی، حداکثر تا 48 ساعت آینده با شما تماس گرفته خواهد شد.");
                    dialog.setType(MessageDialog.TYPE_MESSAGE);
                    dialog.setOnButtonClickListener(new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int id) {
                            // Only a click reporting id 1 dismisses the dialog and opens Home;
                            // this activity is not finished here.
                            if (id == 1) {
                                dialog.dismiss();

                                startActivity(new Intent(SabtForushgah.this, Home.class));
                            }
                        }
                    });
                    dialog.show();

                }

            }
        }, true, SabtForushgah.this, "", data).execute(getString(R.string.url) + "/getSabtForushgah.php");

    }
}
