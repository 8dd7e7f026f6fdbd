package zalnolio;

final class HelpScreen {
	GameCanvas host;
	ScrollList rooms;
	
	int roomCount;
	String[] roomNames;
	int lockX;

	public HelpScreen(GameCanvas host) {
		this.host = host;
	}



	public final void onKeyEvent(int key) {
		// Scrolling runs before the switch, so fire or soft key acts on the selection this same
		// key may just have moved.
		rooms.scroll(key);

		switch(key){
		//backward
		case -7:
			host.state = 3;
			break;
		
		//fire or left soft key
		case -5:
		case -6:
			switch(rooms.selected){
			case 0: //always available
				host.state = 8;
				host.levelSelect.activate();
				break;
			case 1: //requires unlock
				// Item n reads flags[n-1], so item 1 uses index 0 and item 4 needs the array to
				// hold at least 4 flags.
				if(host.saveData.flags[rooms.selected-1]) {
					host.state = 8;
					host.levelSelect.activate();
				}
				break;
			case 2: //requires unlock
				if(host.saveData.flags[rooms.selected-1]){
					host.state = 8;
					host.levelSelect.activate();
				}
				break;
			case 3: //requires unlock
				if(host.saveData.flags[rooms.selected - 1]) {
					host.state = 8;
					host.levelSelect.activate();
				}
				break;
			case 4: //requires unlock
				if(host.saveData.flags[rooms.selected-1]){
					host.state = 8;
					host.levelSelect.activate();
				}
				break;
			}
			break;
		}

		

		

	}

	
}
