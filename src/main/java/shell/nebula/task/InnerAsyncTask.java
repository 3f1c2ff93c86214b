package shell.nebula.task;

import android.os.AsyncTask;

/**
 * 启动流程中各异步任务的基类
 */
public abstract class InnerAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
