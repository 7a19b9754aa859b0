/*
 * Whatever doInBackground returns is the object onPostExecute later receives.
 */
package com.ixrozo.lib;

/**
 * 后台任务回调：doInBackground在工作线程执行，onPostExecute在UI线程接收结果
 */
public interface TaskCallback
{
    Object doInBackground();

    void onPostExecute(Object result);
}
