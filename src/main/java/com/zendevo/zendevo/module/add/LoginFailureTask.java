/*
 * Posted by LoginTask when camera.login(true) returns nonzero; passes that code to onProgress, or
 * does nothing if the callback is null.
 */
package com.zendevo.zendevo.module.add;

class LoginFailureTask implements Runnable{
    final LoginTask loginTask;
    final int result;

    LoginFailureTask(LoginTask loginTask,int result){
        this.loginTask = loginTask;
        this.result = result;
    }
    @Override
    public void run() {
        if (loginTask.callback != null) {
            loginTask.callback.onProgress(loginTask.camera,result);
        }
    }
}
