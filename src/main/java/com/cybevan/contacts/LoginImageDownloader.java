package com.cybevan.contacts;

/**
 * Downloads one login image on a worker thread, using the url, folder and name captured when the
 * task was built.
 */
class LoginImageDownloader  implements Runnable
{
    final Login login;
    // Taken when the task is built, before the next image of the login overwrites them.
    final String url, directory, fileName;

    LoginImageDownloader(Login login)
    {
        this.login=login;
        this.url=login.nextImageUrl;
        this.directory=login.nextImageFolder;
        this.fileName=login.nextImageName;
    }
	@Override
	public void run()
	{
		login.downloadImage(url, directory, fileName);
        }
}
