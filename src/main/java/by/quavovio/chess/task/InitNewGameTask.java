/*
 * Calls startGame on the given controller from onPostExecute, which runs on the main thread after
 * an empty background step. initGame stores the controller and executes the single AsyncTask,
 * which allows one run per instance.
 */
package by.quavovio.chess.task;

import android.content.Context;
import android.os.AsyncTask;

import guibase.ChessController;

public class InitNewGameTask {

    private RequestTask mRequestTask;
    private ChessController mChessController;

    public InitNewGameTask(Context context) {
        mRequestTask = new RequestTask();
    }

    public void initGame(ChessController chessController) {
        this.mChessController = chessController;
        mRequestTask.execute();
    }

    public boolean isRunning() {
        return mRequestTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    public void cancel() {
        // If the task is cancelled before onPostExecute, it runs onCancelled instead and startGame
        // is never called.
        mRequestTask.cancel(true);
    }


    class RequestTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mChessController.startGame();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
