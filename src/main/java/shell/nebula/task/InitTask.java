/*
 * Runs first in the startup chain and fills in the shared paths and resource type that CopyTask
 * reads. Before the work starts it shows a headset image and tip. doInBackground sets
 * PATH_APP_INSIDE, PATH_APK_INSTALL, PATH_OBB and GAME_RES_TYPE in GameContext. Two seconds after
 * it finishes, the loading background and water animation replace the headset screen, and a new
 * CopyTask is posted.
 */
package shell.nebula.task;

import static shell.GameContext.*;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavel.swordius.gp.R;

import java.io.File;

import shell.support.AppUtil;
import shell.support.ResourceUtil;

public class InitTask extends InnerAsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Bitmap bitmap = ResourceUtil.createBitmap(CONTEXT, CONTEXT.getResources(), R.drawable.headset, (int) WIDTH, (int) HEIGHT);
        ((ImageView) CONTEXT.findViewById(R.id.loading_bg_image)).setImageBitmap(bitmap);

        TextView headset_tips = CONTEXT.findViewById(R.id.headset_tips);
        headset_tips.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The trailing separator lets callers join names directly, as in PATH_APP_INSIDE +
        // "MediaWeek.pak".
        PATH_APP_INSIDE = CONTEXT.getFilesDir().getPath() + File.separator;
        PATH_APK_INSTALL = CONTEXT.getPackageResourcePath();
        PATH_OBB = CONTEXT.getObbDir().getAbsolutePath();

        if (AppUtil.isDebug(CONTEXT.getApplicationContext())) {
            File file = new File(PATH_APP_INSIDE);
            System.out.println(file.getAbsolutePath());
        }

        GameResType gameResType = GameResType.getGameResType(CONTEXT.getResources().getInteger(R.integer.config_game_res_type));
        // A config value that getGameResType does not map gives null and falls back to
        // RES_FULL_IN_APP, which needs 1024 MB free in CopyTask.
        GAME_RES_TYPE = (gameResType == null) ? GameResType.RES_FULL_IN_APP : gameResType;


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (isCancelled()) {
            return;
        }

        // The 2000 ms delay keeps the headset tip on screen for two seconds after initialisation.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ResourceUtil.createBitmap(CONTEXT, CONTEXT.getResources(), R.drawable.loading_bg, (int) WIDTH, (int) HEIGHT);
                ((ImageView) CONTEXT.findViewById(R.id.loading_bg_image)).setImageBitmap(bitmap);
                CONTEXT.findViewById(R.id.headset_tips).setVisibility(View.GONE);

                ImageView view = CONTEXT.findViewById(R.id.water_image);
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.drawable.water_animlist);
                // The cast holds only while water_animlist is an animation-list drawable.
                AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
                anim.start();

                // CopyTask is started by a further post, after the animation has started.
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        new CopyTask().execute();
                    }
                });


            }
        }, 2000);
    }
}
