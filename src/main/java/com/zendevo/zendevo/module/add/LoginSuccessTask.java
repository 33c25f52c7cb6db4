/*
 * Posted by LoginTask on a 0 result; calls onSuccess on the handler thread unless no callback was
 * supplied.
 */
package com.zendevo.zendevo.module.add;

class LoginSuccessTask implements Runnable{
    final LoginTask loginTask;

    LoginSuccessTask(LoginTask loginTask){
        this.loginTask = loginTask;
    }
    @Override
    public void run() {
        if (loginTask.callback != null) {
            loginTask.callback.onSuccess(loginTask.camera);
        }
    }
}
