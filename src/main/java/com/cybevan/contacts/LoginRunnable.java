package com.cybevan.contacts;

class LoginRunnable  implements Runnable
{
    final Login login;

    LoginRunnable(Login login)
    {
        this.login=login;
    }
	@Override
	public void run()
	{
		login.downloadImage(login.storedPassword, login.storedCommunity, login.storedUserId);
        }
}
