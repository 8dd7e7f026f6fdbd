package zalnolio;

import javax.microedition.lcdui.Image;

final class SplashScreen
{
	GameCanvas owner;
	
	Image logoImage;

	Image splashImage;
	
	int frameCount;
	
	int frameLimit;
	
	/**
	 * logoImage and splashImage stay null until assigned after construction.
	 */
	public SplashScreen(GameCanvas parent)
	{
		owner = parent; 
		frameCount = 0;
		frameLimit = 60;
	}
}
