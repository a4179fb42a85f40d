/*
 * Runs a settings screen that shows and flips flags held by the application object, and offers
 * links, sharing and an optional sound download. onActivityCreated copies each setting into its
 * switch or seek bar, starts VersionCheckTask and attaches listeners. The task fetches a remote
 * text file and splits it on '|'; the fields may reveal a video link and a newer-version notice.
 * Turning the enhanced-sound switch on downloads each listed mp3 that is not already stored, one
 * FileDownloadTask per file, into the app's internal files directory. Views are looked up through
 * the activity rather than the fragment's own view, so they must be in the activity's view
 * hierarchy when onActivityCreated runs.
 */
package com.pelrivex.myfirstalphabetbook;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.pelrivex.Extras.ActivityMoreApps;
import com.pelrivex.Extras.NetworkChecker;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Pattern;

public class SettingsFragment extends Fragment {
    Activity activity;
    MainMyApplication app;
    TextView ytLinkView;
    /**
     * Set by VersionCheckTask from the first '|' field, at the same moment ytLinkView is made
     * visible.
     */
    String videoId;

    /**
     * Collects the remote file with its line breaks dropped, because readLine strips them. It is
     * set to X when the fetch fails.
     */
    String remoteInfo = "";
    String currentLine = "";
    /**
     * Compared, ignoring case, with the second '|' field of the remote file. Any other value of
     * two or more characters makes versionView visible.
     */
    String currentVersion = "20";
    /**
     * Remote text file read by VersionCheckTask. The mp3 downloads use the same folder.
     */
    String infoUrl = "http://downloads.example/Hindi_Varnmala/eng_abc.txt";
    TextView versionView;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);
        activity = getActivity();
        // Every setting below is read from and written to this application object.
        app = (MainMyApplication) activity.getApplication();

        Switch sw = (Switch) activity.findViewById(R.id.capts);
        sw.setChecked(app.isUpperCase());

        Switch sound = (Switch) activity.findViewById(R.id.sound);
        sound.setChecked(app.isSoundOn());

        Switch keep_awake = (Switch) activity.findViewById(R.id.awake);
        keep_awake.setChecked(app.isKeepAwake());

        Switch sndf = (Switch) activity.findViewById(R.id.sndf);
        sndf.setChecked(app.isEnhancedSoundEnabled());

        SeekBar sb = (SeekBar) activity.findViewById(R.id.srate);
        // The listener is attached later, so this initial value does not fire onProgressChanged
        // and the rate label is not refreshed for it.
        sb.setProgress(app.getSpeechSpeed());

        TextView sndn = (TextView) activity.findViewById(R.id.sndn);
        // The sound notice starts hidden unless enhanced sound is on.
        if (!app.isEnhancedSoundEnabled())
            sndn.setVisibility(View.GONE);
        Button rads = (Button) activity.findViewById(R.id.btn_rads);
        Button maps = (Button) activity.findViewById(R.id.btn_maps);
        Button rats = (Button) activity.findViewById(R.id.btn_rats);
        Button shas = (Button) activity.findViewById(R.id.btn_shas);
        versionView = (TextView) activity.findViewById(R.id.tvs_version);
        ytLinkView = (TextView) activity.findViewById(R.id.tvs_yt);
        // Runs in the background and then updates versionView and ytLinkView, so both are assigned
        // on the lines above before the task starts.
        new VersionCheckTask().execute();

        // Each click toggles the stored flag rather than writing isChecked. Because each switch
        // was set from its flag above, the switch and the flag change together.
        sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.toggleUpperCase();
            }
        });
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.toggleSound();
            }
        });
        keep_awake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.toggleKeepAwake();
            }
        });

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last value seen by onProgressChanged. It is kept so the speed is saved once, when
            // the drag ends, rather than at every step.
            int progress = 0;

            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                TextView rtel = (TextView) activity.findViewById(R.id.rtel);
                // For example, progress 40 shows Speech Rate, a line break, then 40.
                String speakText = "Speech Rate \n" + progress;
                rtel.setText(speakText);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                app.setSpeechSpeed(progress);
            }
        });
        rads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the same flag as the capts switch but does not update that switch.
                app.toggleUpperCase();
            }
        });

        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityMoreApps.class);
                startActivity(intent);

            }
        });

        rats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String app_url = "https://play.google.com/store/apps/details?id=com.pelrivex.myfirstalphabetbook&hl=en_IN";
                // openUrl does nothing if no installed app can handle the link.
                openUrl(app_url);

            }
        });

        shas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String package_name = activity.getPackageName();

                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                // The store link is built from the running package name, so it follows the
                // installed app id.
                String msg = "Wonderful app for English learning for biginers: https://play.google.com/store/apps/details?id=" + package_name;

                share_intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                share_intent.putExtra(Intent.EXTRA_TEXT, msg);
                startActivity(Intent.createChooser(share_intent, msg));
            }
        });

        ytLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app scheme is tried first. If no activity handles it, startActivity throws
                // ActivityNotFoundException and the web address is opened instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // YouTube is not installed.Will be opened in a web browser
                    startActivity(webIntent);
                }

            }
        });

        versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String app_url = "https://play.google.com/store/apps/details?id=com.pelrivex.myfirstalphabetbook&hl=en";
                Intent app_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_url));
                // Opened directly, without the resolveActivity check that openUrl makes.
                startActivity(app_intent);
            }
        });


        sndf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a true result from toggleEnhancedSound goes on to the download.
                if (!app.toggleEnhancedSound()) // toggle the setting.
                    return; // nothing more todoo.
                NetworkChecker nc = new NetworkChecker(activity);
                // With no network the flag stays toggled; the notice text is replaced with the
                // no-internet message and shown.
                if (!nc.isNetworkAvailable()) { // So the network is NOT available
                    TextView sndn = (TextView) activity.findViewById(R.id.sndn);
                    sndn.setText(R.string.Nointernet_message);
                    sndn.setVisibility(View.VISIBLE);
                    return;
                }
                //The setting is turned ON, so lets download the required mp3 files.
                String[] fileNames = {"a.mp3", "abs.mp3", "ace.mp3", "act.mp3", "add.mp3", "aid.mp3", "aim.mp3", "air.mp3", "airplane.mp3", "ant.mp3", "ape.mp3", "apple.mp3", "arc.mp3", "arch.mp3", "arm.mp3", "art.mp3", "ate.mp3", "axe.mp3", "b.mp3", "baby.mp3", "bad.mp3", "bag.mp3", "ball.mp3", "bat.mp3", "bay.mp3", "beans.mp3", "bear.mp3", "bed.mp3", "bee.mp3", "beet.mp3", "beg.mp3", "beige.mp3", "bell.mp3", "belt.mp3", "bin.mp3", "bird.mp3", "bit.mp3", "black.mp3", "blade.mp3", "blue.mp3", "boar.mp3", "boat.mp3", "book.mp3", "boot.mp3", "bow.mp3", "box.mp3", "boy.mp3", "bread.mp3", "brick.mp3", "bride.mp3", "brown.mp3", "bud.mp3", "bug.mp3", "bulb.mp3", "bun.mp3", "bus.mp3", "buy.mp3", "bye.mp3", "c.mp3", "cabbage.mp3", "cake.mp3", "calf.mp3", "camel.mp3", "can.mp3", "candy.mp3", "cap.mp3", "car.mp3", "card.mp3", "carpet.mp3", "carrot.mp3", "cart.mp3", "cat.mp3", "cauliflower.mp3", "chai.mp3", "chard.mp3", "chef.mp3", "chick.mp3", "clock.mp3", "coal.mp3", "coin.mp3", "cold.mp3", "cone.mp3", "cook.mp3", "cop.mp3", "corn.mp3", "cot.mp3", "cow.mp3", "crab.mp3", "cross.mp3", "crowd.mp3", "cub.mp3", "cucumber.mp3", "cut.mp3", "d.mp3", "dad.mp3", "daffodil.mp3", "dam.mp3", "dates.mp3", "day.mp3", "deer.mp3", "desk.mp3", "dew.mp3", "dig.mp3", "dill.mp3", "dim.mp3", "dirt.mp3", "doe.mp3", "dog.mp3", "doll.mp3", "door.mp3", "dot.mp3", "drum.mp3", "dry.mp3", "duck.mp3", "duster.mp3", "e.mp3", "eagle.mp3", "ear.mp3", "eat.mp3", "eel.mp3", "egg.mp3", "emu.mp3", "envy.mp3", "eye.mp3", "f.mp3", "face.mp3", "fair.mp3", "far.mp3", "fat.mp3", "fawn.mp3", "fear.mp3", "fig.mp3", "fin.mp3", "fish.mp3", "fit.mp3", "fix.mp3", "fly.mp3", "foal.mp3", "foe.mp3", "fog.mp3", "fork.mp3", "fort.mp3", "fox.mp3", "frame.mp3", "fries.mp3", "frog.mp3", "fruits.mp3", "fry.mp3", "fur.mp3", "fury.mp3", "g.mp3", "gap.mp3", "garlic.mp3", "gas.mp3", "gel.mp3", "gem.mp3", "girl.mp3", "goat.mp3", "god.mp3", "gold.mp3", "grain.mp3", "grapes.mp3", "gray.mp3", "green.mp3", "grill.mp3", "guava.mp3", "gum.mp3", "gym.mp3", "h.mp3", "hail.mp3", "hair.mp3", "hands.mp3", "hare.mp3", "harp.mp3", "hat.mp3", "hawk.mp3", "hazy.mp3", "heart.mp3", "heat.mp3", "heel.mp3", "hen.mp3", "hippo.mp3", "hit.mp3", "hog.mp3", "honey.mp3", "house.mp3", "i.mp3", "ice-cream.mp3", "ice.mp3", "icecream.mp3", "igloo.mp3", "ink.mp3", "j.mp3", "jam.mp3", "jasmine.mp3", "jeep.mp3", "jelly.mp3", "jug.mp3", "k.mp3", "key.mp3", "king.mp3", "kit.mp3", "kite.mp3", "kiwi.mp3", "l.mp3", "lamp.mp3", "leaf.mp3", "lion.mp3", "lotus.mp3", "m.mp3", "man.mp3", "marigold.mp3", "mom.mp3", "monkey.mp3", "moon.mp3", "mop.mp3", "mouse.mp3", "mug.mp3", "n.mp3", "nest.mp3", "net.mp3", "next.mp3", "nib.mp3", "nose.mp3", "nut.mp3", "o.mp3", "oil.mp3", "onion.mp3", "orange.mp3", "owl.mp3", "ox.mp3", "p.mp3", "pan.mp3", "papaya.mp3", "pear.mp3", "peas.mp3", "pen.mp3", "pencil.mp3", "penguine.mp3", "pig.mp3", "pigeon.mp3", "plant.mp3", "plumeria.mp3", "pot.mp3", "potato.mp3", "prev.mp3", "purple.mp3", "q.mp3", "queen.mp3", "quill.mp3", "quilt.mp3", "r.mp3", "rabbit.mp3", "rainbow.mp3", "red.mp3", "rose.mp3", "s.mp3", "sheep.mp3", "sit.mp3", "snake.mp3", "sun.mp3", "sunflower.mp3", "t.mp3", "tap.mp3", "tea.mp3", "tie.mp3", "tiger.mp3", "tortoise.mp3", "toy.mp3", "tub.mp3", "tulip.mp3", "u.mp3", "umbrella.mp3", "unicycle.mp3", "uniform.mp3", "v.mp3", "van.mp3", "vase.mp3", "violin.mp3", "w.mp3", "wall.mp3", "watch.mp3", "wheel.mp3", "white.mp3", "x.mp3", "xmastree.mp3", "xray.mp3", "xylophone.mp3", "y.mp3", "yak.mp3", "yarn.mp3", "yatch.mp3", "yellow.mp3", "yoyo.mp3", "z.mp3", "zebra.mp3", "zigzag.mp3", "zipper.mp3", "zoo.mp3", "readpark.mp3", "readxmastree.mp3", "readpear.mp3", "readcat.mp3", "readsheep.mp3", "readjeep.mp3", "readwagon.mp3", "readear.mp3", "readlemon.mp3", "readigloo.mp3", "readcoconut.mp3", "readhat.mp3", "readanteater.mp3", "readstop.mp3", "readboat.mp3", "readaxe.mp3", "readmeerkat.mp3", "readbag.mp3", "readcow.mp3", "readnose.mp3", "readzoo.mp3", "readwatermelon.mp3", "readapple.mp3", "readzebra.mp3", "readostrich.mp3", "readoctopus.mp3", "readdog.mp3", "readelephant.mp3", "readbear.mp3", "readhorse.mp3", "readbay.mp3", "readgoat.mp3", "readbee.mp3", "readarm.mp3", "readpineapple.mp3", "readdeer.mp3", "readmouse.mp3", "readrabbit.mp3", "readlion.mp3", "readtiger.mp3", "readfish.mp3", "readgiraffe.mp3", "readfox.mp3", "readpark.mp3", "readracoon.mp3", "readairplane.mp3"};
                // Starts one task for each listed file that app.fileExists does not find. With
                // execute, AsyncTask runs these one after another. A name listed twice is queued
                // twice, and the later task finds the file already there and returns.
                for (int bcounter = 0; bcounter < fileNames.length; bcounter++) {
                    if (!app.fileExists(fileNames[bcounter])) { //file is not there in internal storage so lets download it.
                        // Each mp3 is fetched from the remote folder under its own file name.
                        String mp3_url = "http://downloads.example/Hindi_Varnmala/" + fileNames[bcounter];
                        new FileDownloadTask().execute(mp3_url, fileNames[bcounter]);
                    }
                }
            }
        });
    }

    /**
     * Reads the whole remote info file on a background thread. onPostExecute then parses it on the
     * main thread into fields separated by '|'.
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            try (BufferedReader reader =
                        new BufferedReader(new InputStreamReader(new URL(infoUrl).openStream()))) {
                while ((currentLine = reader.readLine()) != null) {
                    remoteInfo += currentLine;
                }

                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception; X is under three characters, so onPostExecute
            // ignores it.
            remoteInfo = "X";
            return null;

        }

        @Override
        protected void onPostExecute(Void references) {
            // Content under three characters, which includes the X failure marker and an empty
            // file, changes nothing.
            if (remoteInfo.length() < 3)
                return;
            if (remoteInfo == null)
                return;

            // Pattern.quote is needed because split takes a regex and a bare | matches the empty
            // string. For abc|21|Watch the parts are abc, 21 and Watch: videoId becomes abc, the
            // link text becomes Watch, and versionView is shown because 21 is not 20.
            String[] parts = remoteInfo.split(Pattern.quote("|"));
            // The video link needs at least three fields and a first field longer than two
            // characters.
            if (parts.length > 2 && parts[0].length() > 2) {
                videoId = parts[0];
                ytLinkView.setVisibility(View.VISIBLE);
                ytLinkView.setText(parts[2]);
            }
            if (parts.length > 1 && parts[1].length() > 1 && !parts[1].equalsIgnoreCase(currentVersion))
                versionView.setVisibility(View.VISIBLE);

            super.onPostExecute(references);
        }
    }

    public void openUrl(String url) {
        Uri webpage = Uri.parse(url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            webpage = Uri.parse("http://" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Downloads the URL in aurl[0] into an internal file named aurl[1], reporting percent progress
     * through publishProgress.
     */
    class FileDownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... aurl) {
            String file_name = "";
            try {
                file_name = aurl[1];
                // Returns early if the file already exists, which also covers a duplicate name
                // queued before the first copy was written.
                if (isFileDownloaded(file_name)) //already downloaded no need to go further
                    return null;
                URL url = new URL(aurl[0]);
                // This connection is used only to read the content length. The bytes come from a
                // second stream that url.openStream opens.
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     FileOutputStream output = activity.openFileOutput(file_name, Context.MODE_PRIVATE)) { /* stored in the app's internal files directory */
                    long total = 0;
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent of the declared length. For example, 512 of 2048 bytes gives 25.
                        publishProgress("" + (int) (total * 100 / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A part left by a failed download would pass isFileDownloaded and never be
                // fetched again.
                activity.deleteFile(file_name);
            }
            return null;
        }
    }

    /**
     * True if a file with this name exists in the app's internal files directory, with the name
     * joined to that path by '/' as given.
     */
    public boolean isFileDownloaded(String fileToCheck) {
        /* FYI Internal Storage Location >>>>> /data/data/<Package Name>/files  */
        String fullPathToFileName = activity.getFilesDir().getAbsolutePath() + "/" + fileToCheck;
        File thisFile = new File(fullPathToFileName);
        if (thisFile.exists())
            return true;
        return false;
    }
}
