/*
 * Runs a reward screen where the user watches ads for points and, once the watch quota is reached,
 * claims a one-time dollar bonus. Points per video, bonus amount and break hours come from a
 * Firebase listener on the database root and are kept in fields. Progress counters live in the
 * "TalleRix" SharedPreferences file; onResume loads them and the timers' onFinish writes them
 * back. Each reward path shows an ad and a non-cancelable dialog whose button starts a countdown,
 * and only a completed countdown credits anything.
 */
package com.tallerix.tallerix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WatchVideo extends AppCompatActivity {

ImageView backbtn;
private LinearLayout getbonus;
private LinearLayout watchads;
private LinearLayout layoutforbonus;
/**
 * Becomes 1 once the bonus countdown finishes and is reloaded from preferences in onResume; while
 * it is 1 the bonus button only shows a toast.
 */
int install_completed;
int watchadscount;
int point;
int watchads_completed;
TextView tv_watchads;
TextView tv_getbonus;
TextView tv_watchcount;
TextView tv_dollar;
TextView tv_point;
float point_for_reference;
CountDownTimer countDownTimer;
ValueEventListener listener;
String key;
int watch_video_point;
long break_time;
float dollar_for_install;
/**
 * Set by the timers' ticks and cleared in onFinish. It guards every cancel call, because
 * countDownTimer stays null until a countdown has started.
 */
boolean isrunning = false;
float dollarcount;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        getbonus = findViewById(R.id.getbonus);
        watchads = findViewById(R.id.watchads);
        tv_watchads = findViewById(R.id.tv_watchads);
        tv_getbonus = findViewById(R.id.tv_getbonus);
        tv_watchcount = findViewById(R.id.tv_watchcount);
        backbtn = findViewById(R.id.backbtn);
        layoutforbonus = findViewById(R.id.layoutforbonus);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_point = findViewById(R.id.tv_point);

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
@Override
public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // Concatenating with "" turns a missing child into the text "null", which parseInt and
        // parseFloat reject with NumberFormatException, so both keys must exist in the database.
        String dfi = ""+dataSnapshot.child("dollar_for_install").getValue();
        String wvp = ""+dataSnapshot.child("watch_video_point").getValue();
        watch_video_point = Integer.parseInt(wvp);
        // The cast needs a whole number, which Firebase returns as Long; a missing value gives
        // null, and unboxing it throws.
        break_time = (long) dataSnapshot.child("break_time").getValue();
        dollar_for_install = Float.parseFloat(dfi);
        // 10% of the points for watching a video
        point_for_reference = (watch_video_point/100f)*10f;
        }

@Override
public void onCancelled(@NonNull DatabaseError databaseError) {

        }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        onBackPressed();
        }
        });

        watchads.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        // Counts 0 through 10 pass, so eleven views are allowed, matching the "/11" label. At 11
        // the else branch marks the quota as done instead.
        if (watchadscount >= 0 && watchadscount <= 10) {
        StartAppAd.showAd(getApplicationContext());
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(WatchVideo.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
        TextView wincointext = dialogView.findViewById(R.id.wincointext);
        Button collectid = dialogView.findViewById(R.id.collectid);
        wincointext.setText("You Win " + watch_video_point + " point");
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // With the dialog non-cancelable, the Collect button is the only way out, and it always
        // leads into the timed second ad.
        alertDialog.setCancelable(false);
        collectid.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        alertDialog.dismiss();
        DisplayInterstitialAd();
        }
        });
        } else {
        SharedPreferences ref = getSharedPreferences("TalleRix", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = ref.edit();
        // The flag persists so that onResume keeps the bonus layout visible on later visits, not
        // just for this session.
        edit.putInt("watchads_completed", 1);
        edit.apply();
        layoutforbonus.setVisibility(View.VISIBLE);
        }
        }
        });

        getbonus.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        if (install_completed == 1) {
        MDToast mdToast = MDToast.makeText(WatchVideo.this, "No more for now", MDToast.LENGTH_LONG);
        mdToast.show();
        } else {
        StartAppAd.showAd(getApplicationContext());
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(WatchVideo.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
        TextView wincointext = dialogView.findViewById(R.id.wincointext);
        Button collectid = dialogView.findViewById(R.id.collectid);
        wincointext.setText("Collect your \n $ " + dollar_for_install + "  Bonus ! ");
        collectid.setText("Get Bonus");
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCancelable(false);
        collectid.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        alertDialog.dismiss();
        DisplayInterstitialforInstall();
        }
        });
        // The toast shows right after the dialog opens. The credit still depends only on the
        // 120-second timer finishing, not on any click being detected.
        MDToast mdToast = MDToast.makeText(WatchVideo.this, "Now You have to " + "Click the ads for getting Bonus", MDToast.LENGTH_LONG);
        mdToast.show();
        }
        }
        });
        }

/**
 * Both helpers show an ad and then start a timer. They share the single countDownTimer field, so
 * it holds whichever countdown started last.
 */
private void DisplayInterstitialforInstall() {
        StartAppAd.showAd(getApplicationContext());
        countdownForInstall();

        }
public void DisplayInterstitialAd() {
        StartAppAd.showAd(getApplicationContext());
        countdown();
        }

@Override
protected void onResume() {
        SharedPreferences ref = getSharedPreferences("TalleRix", Context.MODE_PRIVATE);
        watchadscount = ref.getInt("watchadscount",0);
        // Preferences are reread on every resume so that values written by a timer's onFinish
        // appear here. For example, a stored count of 4 shows "4/11".
        tv_watchcount.setText(String.valueOf(watchadscount)+"/11");
        point = ref.getInt("point",0);
        tv_point.setText(String.valueOf(point));
        watchads_completed = ref.getInt("watchads_completed",0);
        install_completed = ref.getInt("install_completed",0);
        dollarcount = ref.getFloat("dollarcount",0);
        tv_dollar.setText("$ "+String.valueOf(dollarcount));
        if (watchads_completed == 1) {
            layoutforbonus.setVisibility(View.VISIBLE);
        } else {
            layoutforbonus.setVisibility(View.GONE);
        }
        super.onResume();
        }

@Override
public void onBackPressed() {
        // Cancelling before leaving stops onFinish from crediting after the activity has gone, so
        // a countdown abandoned halfway earns nothing.
        if (isrunning) {
        countDownTimer.cancel();
        Intent home = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(home);
        finish();
        } else {
        Intent home = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(home);
        finish();
        }
        }

@Override
protected void onDestroy() {
        if (isrunning) {
        countDownTimer.cancel();
        }
        // Removes the listener from the same root reference it was added to in onCreate, so remote
        // updates stop reaching this finished activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(listener);
        super.onDestroy();
        }

void countdown() {
        // 60,000 ms with 1,000 ms ticks. Each tick shows the remaining whole seconds and keeps the
        // watch button disabled.
        countDownTimer = new CountDownTimer(60000, 1000) {
@Override
public void onTick(long l) {
        String seconds = String.valueOf(l / 1000);
        tv_watchads.setText(seconds);
        watchads.setEnabled(false);
        watchads.setClickable(false);
        isrunning = true;
        }

@Override
public void onFinish() {
        isrunning = false;
        tv_watchads.setText("WATCH ADS");
        watchads.setEnabled(true);
        watchads.setClickable(true);
        // The in-memory fields are updated along with preferences, so the next watch tap checks
        // the new count without waiting for onResume.
        watchadscount = watchadscount + 1;
        point = point + watch_video_point;
        SharedPreferences ref = getSharedPreferences("TalleRix", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = ref.edit();
        edit.putInt("watchadscount", watchadscount);
        edit.apply();

        SharedPreferences re = getSharedPreferences("TalleRix", Context.MODE_PRIVATE);
        SharedPreferences.Editor edi = re.edit();
        edi.putInt("point", point);
        edi.apply();

        }
        }.start();
        }


void countdownForInstall() {
        // 120,000 ms shown as minutes and seconds. For example, l = 119000 gives 119 s, which
        // displays as "1 : 59".
        countDownTimer = new CountDownTimer(120000, 1000) {
@Override
public void onTick(long l) {
        String secpart =  String.valueOf((l / 1000) % 60);
        String minutepart =String.valueOf((l / 1000) / 60);

        tv_getbonus.setText(minutepart+" : "+secpart);
        isrunning = true;
        watchads.setFocusable(false);
        watchads.setClickable(false);
        getbonus.setClickable(false);
        }

@Override
public void onFinish() {
        watchads.setFocusable(true);
        watchads.setClickable(true);
        getbonus.setClickable(true);
        // Records the next allowed watch time using the break_time from the listener before
        // crediting the dollars.
        waitforwatch();
        isrunning = false;
        tv_getbonus.setText("Get Bonus");
        dollarcount = dollarcount+dollar_for_install;
        SharedPreferences reference = getSharedPreferences("TalleRix", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = reference.edit();
        editor.putFloat("dollarcount",dollarcount);
        editor.apply();
        // Setting the field as well as the preference blocks a second bonus right away, without
        // waiting for a resume.
        install_completed = 1;
        SharedPreferences ref = getSharedPreferences("TalleRix", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = ref.edit();
        edit.putInt("install_completed", 1);
        edit.apply();
        MDToast mdToast = MDToast.makeText(WatchVideo.this,
        "You got $" + " " + dollar_for_install + " as bonus successfully", MDToast.LENGTH_LONG);
        mdToast.show();

        }
        }.start();
        }
// Stores the time, break_time hours from now, when watching is allowed again
public void waitforwatch(){
        // Hours become milliseconds by multiplying by 3,600,000, so a break_time of 2 adds
        // 7,200,000 ms. The time is stored as a string in its own "watchtime" file, and commit
        // writes it synchronously.
        long later=System.currentTimeMillis()+(break_time*60*60*1000);
        SharedPreferences prefs= getSharedPreferences("watchtime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("watchtime",""+later);
        editor.commit();}
        }
