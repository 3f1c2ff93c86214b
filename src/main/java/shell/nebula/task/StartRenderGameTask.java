/*
 * Shows a simulated engine-init percentage while polling GAME_ENGINE_INIT_COMPLETED. Once the flag
 * is set, it registers a battery receiver that writes BATTERY_LEVEL and calls the native
 * getAnnouncementMsgFunction with 2. doInBackground and onProgressUpdate talk only through
 * publishProgress.
 */
package shell.nebula.task;

import static shell.GameContext.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.zaltavel.swordius.gp.R;

public class StartRenderGameTask extends InnerAsyncTask<Void, Integer, Void> {

    public static native void getAnnouncementMsgFunction(int type);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The delay works out to 950 - 750 = 200 ms.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {

                TextView verCurr = CONTEXT.findViewById(R.id.version_curr);
                TextView verNew = CONTEXT.findViewById(R.id.version_new);
                if (verCurr != null) verCurr.setVisibility(View.GONE);
                if (verNew != null) verNew.setVisibility(View.GONE);
                TextView progress = CONTEXT.findViewById(R.id.progress_text);
                if (progress != null) progress.setText(R.string.progress_engine_init);
            }
        }, 950 - 750);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        TextView progress = CONTEXT.findViewById(R.id.progress_text);
        if (progress != null) {
            // For example, a value of 45 shows the init text followed by "45%".
            progress.setText(CONTEXT.getString(R.string.progress_engine_init) + values[0] + "%");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        int count = 0;

        // count rises once per pass and is capped at 99, so 100% is never shown. Up to 90 a pass
        // sleeps 25 ms, about 2.25 s in all. After that each pass sleeps 2000 ms. An interrupt is
        // only printed and polling continues.
        while (!GAME_ENGINE_INIT_COMPLETED) {
            count += 1;

            if (count > 99) {
                count = 99;
            }

            long sleepTime;
            if (count > 90) { // 90%往上很难，所以放缓
                sleepTime = 2000;
            } else {
                sleepTime = 25;
            }

            publishProgress(count);
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The receiver is kept in the shared BATTERY_BROADCAST_RECEIVER field and registered on
        // CONTEXT.
        BATTERY_BROADCAST_RECEIVER = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (!Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    return;
                }

                // The raw level extra is stored unscaled, with 0 when it is absent.
                BATTERY_LEVEL = intent.getIntExtra("level", 0);
            }
        };

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives as soon as
        // the receiver is registered.
        CONTEXT.registerReceiver(BATTERY_BROADCAST_RECEIVER,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        getAnnouncementMsgFunction(2);
    }
}
