/*
 * Keeps three top-ten score tables, one each for mode values 4, 5 and 6. Each array is sorted by
 * descending score, with its fill count in eic, mic or hic. Results whose mode's high bits equal
 * MODE_HUMAN go to the nested GameHistory in gh2 with only the low four bits kept, so that
 * instance uses the same tables. mLastHistoryItem tracks the newest entry in only one of the two
 * instances, so setLastName renames just that entry.
 */
package com.brisatro.colorball;

public class GameHistory {
	/**
	 * Null until CreateExt is called; results for those modes are dropped while it is null.
	 */
	public GameHistory gh2 = null;
	public HistoryItem ehi[] = new HistoryItem[10];
	public HistoryItem mhi[] = new HistoryItem[10];
	public HistoryItem hhi[] = new HistoryItem[10];
	/**
	 * Set by every onFinishPuzzle call for a non-extended mode, even when the score does not enter
	 * a table.
	 */
	private HistoryItem mLastHistoryItem;
	public int eic = 0;
	public int mic = 0;
	public int hic = 0;
	
	public class HistoryItem {
		public boolean iu;
		public int sc;
		public String nm;
		public long tm;
	}
	
	public void CreateExt() {
		if (gh2 == null) {
			gh2 = new GameHistory();
		}
	}
	public void onFinishPuzzle(int mode, long seed, int points, String name) {
		int idx;
		if ((mode & 0xf0) == GameBoard.MODE_HUMAN) {
			mLastHistoryItem = null;
			if (gh2 != null) {
				gh2.onFinishPuzzle(mode & 0x0f, seed, points, name);
			}
			return;
		}
		if (gh2 != null) {
			gh2.mLastHistoryItem = null;
		}
		mLastHistoryItem = new HistoryItem();		
		mLastHistoryItem.iu = false;
		mLastHistoryItem.sc = points;
		mLastHistoryItem.nm = name;
		mLastHistoryItem.tm = seed;
		// Insertion walks up from the last entry, shifting lower scores down one slot; on a tie
		// the older entry stays first. For example, [50,30,10] plus 30 gives [50,30,30,10] with a
		// count of 4. A full table takes the score only if it beats entry 9, which is then
		// dropped.
		switch(mode) {
		case 4:
			if(eic == 0) {
				ehi[0] = mLastHistoryItem;
				eic = 1;				
			}
			else if( eic < 10) { 
				for (idx=eic-1; idx>=0; idx--) {
					if (ehi[idx].sc >= points) {
						ehi[idx+1] = mLastHistoryItem;
						break;
					}
					ehi[idx+1] = ehi[idx];
					if (idx==0)  {
						ehi[0] = mLastHistoryItem;
					}
				}
				eic += 1;
			}
			else if(ehi[9].sc < points) {
				for(idx = 8; idx >= 0; idx--) {
					if(ehi[idx].sc >= points) {
						ehi[idx+1] = mLastHistoryItem;
						break;
					}
					ehi[idx+1] = ehi[idx];
					if (idx==0)  {
						ehi[0] = mLastHistoryItem;
					}
				}
			}			
			break;
		case 5:
			if(mic == 0) {
				mhi[0] = mLastHistoryItem;
				mic = 1;				
			}
			else if( mic < 10) { 
				for (idx=mic-1; idx>=0; idx--) {
					if (mhi[idx].sc >= points) {
						mhi[idx+1] = mLastHistoryItem;
						break;
					}
					mhi[idx+1] = mhi[idx];
					if (idx==0)  {
						mhi[0] = mLastHistoryItem;
					}
				}
				mic += 1;
			}
			else if(mhi[9].sc < points) {
				for(idx = 8; idx >= 0; idx--) {
					if(mhi[idx].sc >= points) {
						mhi[idx+1] = mLastHistoryItem;
						break;
					}
					mhi[idx+1] = mhi[idx];
					if (idx==0)  {
						mhi[0] = mLastHistoryItem;
					}
				}
			}			
			break;
		case 6:
			if(hic == 0) {
				hhi[0] = mLastHistoryItem;
				hic = 1;				
			}
			else if( hic < 10) { 
				for (idx=hic-1; idx>=0; idx--) {
					if (hhi[idx].sc >= points) {
						hhi[idx+1] = mLastHistoryItem;
						break;
					}
					hhi[idx+1] = hhi[idx];
					if (idx==0)  {
						hhi[0] = mLastHistoryItem;
					}
				}
				hic += 1;
			}
			else if(hhi[9].sc < points) {
				for(idx = 8; idx >= 0; idx--) {
					if(hhi[idx].sc >= points) {
						hhi[idx+1] = mLastHistoryItem;
						break;
					}
					hhi[idx+1] = hhi[idx];
					if (idx==0)  {
						hhi[0] = mLastHistoryItem;
					}
				}
			}			
			break;
		default:
			break;
		}
	}
	/**
	 * True when the table has fewer than ten entries or the score beats the tenth. Unknown modes
	 * give false, and so do extended modes while gh2 is null.
	 */
	public boolean isNewTopItem(int mode,int score) {
		if ((mode & 0xf0) == GameBoard.MODE_HUMAN) {
			if (gh2 != null) {
				return gh2.isNewTopItem(mode & 0x0f, score);
			}
			return false;
		}
		switch(mode) {
		case 4:
			return (eic < 10 || ehi[9].sc < score);
		case 5:
			return (mic < 10 || mhi[9].sc < score);
		case 6:			
			return (hic < 10 || hhi[9].sc < score);			
		default:
			return false;
		}		
	}
	/**
	 * Renames the most recent entry, whether it stands here or in gh2.
	 */
	public void setLastName(String name) {
		if (gh2 != null) {
			gh2.setLastName(name);
		}
		if(mLastHistoryItem != null)
			mLastHistoryItem.nm = name;				
	}
}
