package com.example.cp_new.api.tools;

import android.os.AsyncTask;

/**
 * Runs doInBackground off the main thread, then onPostExecute on it.
 */
public abstract class ExpandAbstractAsynTask {

	protected abstract void doInBackground(String... params);

	protected abstract void onPostExecute();

	public void execute(String... params) {
		new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... p) {
				ExpandAbstractAsynTask.this.doInBackground(p);
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				ExpandAbstractAsynTask.this.onPostExecute();
			}
		}.execute(params);
	}
}
