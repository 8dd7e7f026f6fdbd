package zalnolio;

import javax.microedition.lcdui.Image;

final class SplashScreen
{
	GameCanvas owner;
	
	Image sprite;

	Image icon;
	
	int score;
	
	int timeLeft;
	
	/**
	 * Sprite and icon stay null until assigned after construction.
	 */
	public SplashScreen(GameCanvas parent)
	{
		owner = parent; 
		score = 0;
		timeLeft = 60;
	}
}
