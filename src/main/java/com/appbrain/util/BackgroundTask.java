package com.appbrain.util;

import android.os.AsyncTask;

/** Runs runInBackground off the main thread, then onFinished with its result on the main thread. */
public abstract class BackgroundTask extends AsyncTask<Void, Void, Object> {
  protected abstract Object runInBackground();

  protected abstract void onFinished(Object result);

  @Override
  protected final Object doInBackground(Void... params) {
    return runInBackground();
  }

  @Override
  protected final void onPostExecute(Object result) {
    onFinished(result);
  }
}
