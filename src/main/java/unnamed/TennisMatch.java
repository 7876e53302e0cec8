/*
 * Runs one tennis match or practice session drawn with javax.microedition.lcdui Graphics. Each
 * frame, update advances a phase machine: it moves both players, or a ball machine in place of
 * player 0, then moves the ball and counts down the message, hint and phase timers. paint then
 * draws the court back to front, followed by the scoreboard, messages and power bar. The methods
 * share instance fields; projectToScreen writes its result into screenX and screenY, which each
 * caller reads straight after. Points flow from updateBall's bounce and net checks into addPoint,
 * then into endRally for games, sets and the match, while transferState saves or restores the play
 * state in a fixed byte order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every per-player array holds two entries, indexed 0 and 1. topSide and bottomSide say which
 * index stands at positive court Y (the top, near 8128) and which at negative Y (the bottom, near
 * -8128).
 */
public class TennisMatch {

	/**
	 * Writes and then reads the fields in one fixed order. A field added, removed or moved in one
	 * block must change the same way in the other, or every later value is read from the wrong
	 * bytes. With skip true nothing is written or read. When both streams are given, the write
	 * runs before the read.
	 */
	public void transferState(DataInputStream dis, DataOutputStream dos,
			boolean skip) throws IOException {
		// A read leaves every field not in this list at its current value, including
		// messagePriority, messageLine2, serveTimer, spin, spinState, hitPending, the wants flags
		// and the trail buffer.
		if (dos != null && skip == false) {
			dos.writeBoolean(matchOver);
			dos.writeInt(facing);
			dos.writeInt(phase);
			dos.writeInt(matchType);
			dos.writeInt(opponentLevel);
			dos.writeInt(courtIndex);
			dos.writeInt(playMode);
			dos.writeInt(subMode);
			// The four rating tables are interleaved per index and stored as shorts, so each value
			// must fit in 16 bits and the read loop must keep the same interleave.
			for (int i = 0; i < 16; i++) {
				dos.writeShort(speedTable[i]);
				dos.writeShort(reachTable[i]);
				dos.writeShort(powerTable[i]);
				dos.writeShort(accuracyTable[i]);
			}
			dos.writeInt(shotPower);
			dos.writeInt(topSide);
			dos.writeInt(bottomSide);
			dos.writeInt(server);
			dos.writeInt(faultCount);
			dos.writeInt(lastHitter);
			dos.writeBoolean(pointStarted);
			for (int i = 0; i < 2; i++) {
				dos.writeInt(prevScores[i]);
				dos.writeInt(prevGames[i]);
				dos.writeInt(prevSets[i]);
			}
			dos.writeInt(messageId);
			dos.writeInt(messageY);
			dos.writeInt(messageTimer);
			dos.writeInt(hintIndex);
			dos.writeInt(hintTimer);
			dos.writeInt(showHud);
			dos.writeInt(scoreboardY);
			dos.writeInt(serveDelay);
			dos.writeInt(pointTimer);
			dos.writeInt(celebrateTimer);
			dos.writeInt(matchLengthIndex);
			dos.writeInt(setNumber);
			dos.writeBoolean(decidingSet);
			dos.writeBoolean(tieBreak);
			dos.writeInt(timesAtServe);
			dos.writeInt(lastServer);
			dos.writeInt(timeLeft);
			dos.writeInt(ballsLeft);
			dos.writeBoolean(throwReady);
			dos.writeInt(savedX);
			dos.writeInt(cameraX);
			dos.writeInt(cameraY);
			dos.writeInt(targetCameraX);
			dos.writeInt(targetCameraY);
			for (int i = 0; i < 2; i++) {
				dos.writeInt(playerIndex[i]);
				dos.writeInt(playerState[i]);
				dos.writeInt(playerX[i]);
				dos.writeInt(playerY[i]);
				dos.writeInt(targetX[i]);
				dos.writeInt(targetY[i]);
				dos.writeInt(shotType[i]);
				dos.writeInt(animId[i]);
				dos.writeInt(animStep[i]);
				dos.writeInt(animFrame[i]);
				dos.writeInt(cooldown[i]);
				dos.writeBoolean(isHuman[i]);
				dos.writeInt(scores[i]);
				dos.writeInt(gamesInSet[i]);
				dos.writeInt(setsWon[i]);
				dos.writeInt(bestRally[i]);
				dos.writeInt(errors[i]);
			}
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 2; j++)
					dos.writeInt(setScores[i][j]);
			}
			dos.writeInt(ballState);
			dos.writeInt(shotKind);
			dos.writeBoolean(powerShot);
			dos.writeInt(ballX);
			dos.writeInt(ballAltitude);
			dos.writeInt(ballY);
			dos.writeInt(landX);
			dos.writeInt(landY);
			dos.writeInt(predictedX);
			dos.writeInt(predictedY);
			dos.writeInt(ballAngle);
			dos.writeInt(ballSpeed);
			dos.writeInt(ballVertSpeed);
			dos.writeInt(bounceCount);
			dos.writeBoolean(ballInPlay);
			dos.writeInt(lastScore);
		}
		if (dis != null && skip == false) {
			matchOver = dis.readBoolean();
			facing = dis.readInt();
			phase = dis.readInt();
			matchType = dis.readInt();
			opponentLevel = dis.readInt();
			courtIndex = dis.readInt();
			playMode = dis.readInt();
			subMode = dis.readInt();
			for (int i = 0; i < 16; i++) {
				speedTable[i] = dis.readShort();
				reachTable[i] = dis.readShort();
				powerTable[i] = dis.readShort();
				accuracyTable[i] = dis.readShort();
			}
			shotPower = dis.readInt();
			topSide = dis.readInt();
			bottomSide = dis.readInt();
			server = dis.readInt();
			faultCount = dis.readInt();
			lastHitter = dis.readInt();
			pointStarted = dis.readBoolean();
			for (int i = 0; i < 2; i++) {
				prevScores[i] = dis.readInt();
				prevGames[i] = dis.readInt();
				prevSets[i] = dis.readInt();
			}
			messageId = dis.readInt();
			messageY = dis.readInt();
			messageTimer = dis.readInt();
			hintIndex = dis.readInt();
			hintTimer = dis.readInt();
			showHud = dis.readInt();
			scoreboardY = dis.readInt();
			serveDelay = dis.readInt();
			pointTimer = dis.readInt();
			celebrateTimer = dis.readInt();
			matchLengthIndex = dis.readInt();
			setNumber = dis.readInt();
			decidingSet = dis.readBoolean();
			tieBreak = dis.readBoolean();
			timesAtServe = dis.readInt();
			lastServer = dis.readInt();
			timeLeft = dis.readInt();
			ballsLeft = dis.readInt();
			throwReady = dis.readBoolean();
			savedX = dis.readInt();
			cameraX = dis.readInt();
			cameraY = dis.readInt();
			targetCameraX = dis.readInt();
			targetCameraY = dis.readInt();
			for (int i = 0; i < 2; i++) {
				playerIndex[i] = dis.readInt();
				playerState[i] = dis.readInt();
				playerX[i] = dis.readInt();
				playerY[i] = dis.readInt();
				targetX[i] = dis.readInt();
				targetY[i] = dis.readInt();
				shotType[i] = dis.readInt();
				animId[i] = dis.readInt();
				animStep[i] = dis.readInt();
				animFrame[i] = dis.readInt();
				cooldown[i] = dis.readInt();
				isHuman[i] = dis.readBoolean();
				scores[i] = dis.readInt();
				gamesInSet[i] = dis.readInt();
				setsWon[i] = dis.readInt();
				bestRally[i] = dis.readInt();
				errors[i] = dis.readInt();
			}
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 2; j++)
					setScores[i][j] = dis.readInt();
			}
			ballState = dis.readInt();
			shotKind = dis.readInt();
			powerShot = dis.readBoolean();
			ballX = dis.readInt();
			ballAltitude = dis.readInt();
			ballY = dis.readInt();
			landX = dis.readInt();
			landY = dis.readInt();
			predictedX = dis.readInt();
			predictedY = dis.readInt();
			ballAngle = dis.readInt();
			ballSpeed = dis.readInt();
			ballVertSpeed = dis.readInt();
			bounceCount = dis.readInt();
			ballInPlay = dis.readBoolean();
			lastScore = dis.readInt();
		}
	}

	/**
	 * imagesLoaded is set before any loading starts, so an image that fails here is never tried
	 * again. Each asset has its own try block, so a missing file leaves its field null and the
	 * draw code skips it.
	 */
	public void loadImages() {
		if (imagesLoaded == false) {
			imagesLoaded = true;
			Thread.currentThread();
			// The garbage collector runs and the thread yields between the large images, which
			// gives the runtime a chance to free memory before the next decode.
			System.gc();
			Thread.yield();
			try {
				for (int i = 0; i < 4; i++)
					courtImages[i] = Image.createImage("/gfx/" + courtImageNames[i] + ".png");
				// This centres the 208-pixel court vertically with 40 pixels held back. For a
				// 320-pixel screen: (-40 + 320 - 208) >> 1 = 36, so originY = -19 + 36 = 17.
				courtHeight = 208;
				originY = -19;
				originY += (-40 + game.screenHeight - courtHeight) >> 1;
			} catch (Exception exception) {
				// With courtHeight 0, paint fills a border strip as tall as the whole screen, so
				// the screen is blacked out instead of showing a court.
				courtHeight = 0;
			}
			System.gc();
			Thread.yield();
			try {
				playerBottom1 = Image.createImage("/gfx/PlayerBottom1.png");
				System.gc();
				Thread.yield();
				playerBottom2 = Image.createImage("/gfx/PlayerBottom2.png");
				System.gc();
				Thread.yield();
				playerTop1 = Image.createImage("/gfx/PlayerTop1.png");
				System.gc();
				Thread.yield();
				playerTop2 = Image.createImage("/gfx/PlayerTop2.png");
				System.gc();
				Thread.yield();
			} catch (Exception exception) {
			}
			try {
				netImage = Image.createImage("/gfx/Net_176x208.png");
				// The net and all later projections depend on originY, which the court block above
				// has just set, so that block must run first. netY is the projected court centre
				// plus a third of the net height, and paint anchors the net there by its bottom.
				projectToScreen(0, 0, 0);
				netY = screenY + netImage.getHeight() / 3;
			} catch (Exception exception) {
			}
			try {
				scoreboardImage = Image.createImage("/gfx/scoreboard.png");
			} catch (Exception exception) {
			}
			try {
				helpIcons = Image.createImage("/gfx/HelpIcons.png");
				// The help icon strip holds four equal cells side by side. An icon is shown by
				// clipping to one cell and shifting the whole image left by the cell index times
				// helpIconWidth.
				helpIconWidth = helpIcons.getWidth() >> 2;
				helpIconHeight = helpIcons.getHeight();
			} catch (Exception exception) {
			}
			try {
				barImage = Image.createImage("/gfx/Bar.png");
				barWidth = barImage.getWidth();
				barHeight = barImage.getHeight();
			} catch (Exception exception) {
				// The fallback bar is 31 high and 31 / 3 - 2 = 8 wide, and paint then draws the
				// fill as a plain red rectangle.
				barHeight = 31;
				barWidth = barHeight / 3 - 2;
			}
			try {
				umpireImage = Image.createImage("/gfx/umpire.png");
				umpireWidth = umpireImage.getWidth();
				umpireHeight = umpireImage.getHeight();
				// The umpire stands at court x 3840 on the net line. Positive x projects to the
				// left of originX, so the ball boy at -3760 ends up on the right.
				projectToScreen(3840, 0, 0);
				umpireX = screenX;
				umpireY = screenY + (umpireHeight >> 3);
			} catch (Exception exception) {
			}
			try {
				ballBoyImage = Image.createImage("/gfx/ballboy.png");
				ballBoyWidth = ballBoyImage.getWidth();
				ballBoyHeight = ballBoyImage.getHeight();
				projectToScreen(-3760, 0, 0);
				ballBoyX = screenX;
				ballBoyY = screenY + ballBoyHeight / 3;
			} catch (Exception exception) {
			}
			try {
				machineImage = Image.createImage("/gfx/Machine.png");
				machineWidth = machineImage.getWidth();
				machineHeight = machineImage.getHeight();
			} catch (Exception exception) {
			}
			try {
				ballImage = Image.createImage("/gfx/Ball.png");
				// Only the top-left quarter-size cell of the ball image is the ball. drawBall
				// clips to it and uses the next cell to the right for trail copies.
				ballWidth = ballImage.getWidth() >> 2;
				ballHeight = ballImage.getHeight() >> 2;
			} catch (Exception exception) {
				ballWidth = 4;
				ballHeight = 4;
			}
			System.gc();
		}
	}

	public void unload() {
	}

	/**
	 * Clears the game, set and per-set counts, the message state and the camera target. It then
	 * picks the first server and hands over to prepareServe, which places the players and the
	 * ball.
	 */
	public void resetMatch(int level) {
		game.sound.stop();
		game.hasSavedGame = true;
		resuming = false;
		phase = 0;
		// Phase 0 holds both players posed until this countdown, in frameTime units, drops to
		// zero; update then switches to phase 1.
		serveDelay = 2000;
		matchOver = false;
		paused = false;
		game.frameTime = 0L;
		// The timed practice starts at 60999, which drawHud shows as 60999 / 1000 = 60 seconds,
		// that is "1:00".
		if (matchType == 3 && playMode == 1)
			timeLeft = 60999;
		ballsLeft = 10;
		throwReady = false;
		savedX = 0;
		cameraX = 0;
		// The first practice target is -2592 plus random(5184) across the court, at depth 5760.
		// cameraY starts at the same depth, so the target icon does not slide in from elsewhere.
		targetCameraX = -2592 + GameEngine.random(5184);
		targetCameraY = 5760;
		cameraY = 5760;
		for (int i = 0; i < 2; i++) {
			gamesInSet[i] = 0;
			setsWon[i] = 0;
			bestRally[i] = 0;
			errors[i] = 0;
			for (int j = 0; j < 6; j++)
				setScores[j][i] = 0;
		}
		setNumber = 0;
		// With one set to win, decidingSet is true from the first point, so that single set uses
		// the extended rules in endRally.
		if (setNumber + 1 >= setsToWin[matchLengthIndex])
			decidingSet = true;
		else
			decidingSet = false;
		tieBreak = false;
		topSide = 0;
		bottomSide = 1;
		serveTimer = 1000;
		if (matchType == 4)
			showHud = 1;
		else
			showHud = 0;
		scoreboardY = 0;
		// In full matches, and in mode 4 with subMode 0, the bottom player serves first. In the
		// other practice modes the top side serves, and updateBallMachine drives that side.
		if (matchType >= 3 && (matchType != 4 || subMode != 0))
			server = topSide;
		else
			server = bottomSide;
		messageId = -1;
		messageLine2 = -1;
		messageTimer = 0;
		messagePriority = 0;
		// prepareServe resets the point scores and then calls startRally, so both calls need
		// topSide, bottomSide and server set first, as done above.
		prepareServe();
	}

	/**
	 * Keeps the current match state, optionally reloads images, and sets resuming. While resuming
	 * is set, an expiring READY message is followed by START in updateTimers.
	 */
	public void reloadImages(boolean reload) {
		System.out.println("continue game");
		if (reload)
			loadImages();
		resuming = true;
		paused = false;
	}

	/**
	 * The tieBreak flag marks a tie-break. Its scores start at 100, and drawHud shows them with 100
	 * taken away, so 103 appears as "3".
	 */
	private void prepareServe() {
		// A tie-break starts both scores at 100, so the values 100 and up are never mistaken for
		// the 0 to 4 point steps of a normal game.
		int startScore = 0;
		if (tieBreak)
			startScore = 100;
		for (int i = 0; i < 2; i++)
			scores[i] = startScore;
		// The top server uses facing values 1 or 2 and the bottom server uses 3 or 4; startRally
		// and resetPlayer turn these into serve positions and target boxes.
		if (server == topSide)
			facing = 1;
		else
			facing = 4;
		faultCount = 0;
		// Passing true keeps the facing just chosen. Passing false would flip it at once, and the
		// first serve of a game would come from the other half.
		startRally(true);
		showMessage(-1, -1, 0, 0, 0);
		setHint(-1, 0);
	}

	/**
	 * Runs once per frame. While paused, only the menu is updated and match timers stand still,
	 * because none of the branches below run.
	 */
	public void update() {
		if (paused)
			game.menu.update();
		else {
			game.busy = true;
			switch (phase) {
			// Phase 0 is the countdown before play starts, phase 1 is play, phase 2 is the pause
			// after a game, and phase 3 is the end pause before the match closes.
			case 0:
				updateTimers();
				serveDelay -= game.frameTime;
				if (serveDelay <= 0)
					phase = 1;
				setAnimation(0, 0, false);
				// Frame 16 is animation frame 1 (animFrame >> 4), so both players hold a standing
				// pose while the countdown runs.
				animFrame[0] = 16;
				setAnimation(1, 0, false);
				animFrame[1] = 16;
				break;
			case 1: {
				if (matchType < 3)
					updatePlayer(0);
				else
					updateBallMachine();
				updatePlayer(1);
				updateBall();
				updateTimers();
				// ballState 0 means the ball has come to rest. A new serve is then set up, and
				// only in the modes where points are scored.
				if (ballState == 0 && (matchType < 3 || matchType == 4 && subMode == 0))
					startRally(faultCount == 1);
				if (matchType == 3) {
					if (playMode == 1) {
						timeLeft -= game.frameTime;
						if (timeLeft <= 0) {
							timeLeft = 0;
							endRally();
						}
					} else if (playMode == 0) {
						// The target icon eases toward its new spot by a quarter of the remaining
						// distance per frame. From 0 toward 1000: 250, then 437, then 577.
						cameraX += targetCameraX - cameraX >> 2;
						cameraY += targetCameraY - cameraY >> 2;
					}
				}
				break;
			}
			case 2:
			case 3:
				if (matchType < 3)
					updatePlayer(0);
				updatePlayer(1);
				updateBall();
				updateTimers();
				pointTimer -= game.frameTime;
				if (pointTimer <= 0) {
					if (phase == 2) {
						phase = 1;
						// Once a tie-break game has ended, the scores are still 100 or more, which
						// clears the flag. In both cases the server becomes the player after
						// lastServer, and the switch message appears only if that is a change.
						if (tieBreak) {
							if (scores[1] >= 100)
								tieBreak = false;
							boolean serverChanges = false;
							if (server != (lastServer + 1 & 0x1))
								serverChanges = true;
							server = lastServer + 1 & 0x1;
							prepareServe();
							if (serverChanges)
								showMessage(LocalizedStrings.SWITCH_SERVE, -1, game.centerY, 2000,
										3);
						} else {
							// Outside tie-breaks the serve simply alternates after every game.
							server = server + 1 & 0x1;
							prepareServe();
							showMessage(LocalizedStrings.SWITCH_SERVE, -1, game.centerY, 2000, 3);
						}
					} else {
						// Phase 3 ends the match: the saved-game flag is cleared and control goes
						// back to the menu.
						game.hasSavedGame = false;
						game.menu.returnFromMatch();
					}
				}
				break;
			}
			// A pause request is handled only after the frame's updates have finished, so the
			// state is never left halfway through a step.
			if (game.pauseRequested) {
				game.pauseAllowed = false;
				game.pauseRequested = false;
				paused = true;
				game.menu.openMatchMenu();
			}
		}
	}

	/**
	 * The match is drawn back to front, 23 pixels below the top of the screen. The ball is drawn
	 * in the one layer that matches its Y, so it passes behind or in front of each player and the
	 * net.
	 */
	public void paint(Graphics g) {
		barY = -1;
		// Every court drawing is shifted down 23 pixels. drawHud runs with the shift undone, and
		// the final translate removes it, so the Graphics origin ends where it began.
		g.translate(0, 23);
		g.setClip(0, 0, game.screenWidth, game.screenHeight);
		// Fills a black strip at the top and bottom as tall as the gap between screen and court.
		// With courtHeight 0, each strip covers the whole screen.
		if (courtHeight < game.screenHeight) {
			int border = game.screenHeight - courtHeight;
			g.setColor(0);
			g.fillRect(0, 0, game.screenWidth, border);
			g.fillRect(0, game.screenHeight - border, game.screenWidth, border);
		}
		if (courtImages[courtIndex] != null)
			g.drawImage(courtImages[courtIndex], game.centerX, game.screenHeight >> 1, 3);
		// In target practice the fourth help icon (cell 3) marks the current camera target on the
		// court.
		if (matchType == 3 && playMode == 0 && helpIcons != null) {
			projectToScreen(cameraX, 0, cameraY);
			screenX -= helpIconWidth >> 1;
			screenY -= helpIconHeight >> 1;
			g.setClip(screenX, screenY, helpIconWidth, helpIconHeight);
			g.drawImage(helpIcons, screenX - helpIconWidth * 3, screenY, 20);
			g.setClip(0, 0, game.screenWidth, game.screenHeight);
		}
		// ball shadow
		projectToScreen(ballX, 0, ballY);
		screenX -= ballWidth >> 1;
		screenY -= ballHeight >> 1;
		g.setColor(0);
		// The shadow is projected at altitude 0, so it stays on the ground under the ball while
		// the ball itself flies higher.
		g.fillRect(screenX, screenY, ballWidth, ballHeight >> 1);
		// A ball beyond the top player's Y is farther away than that player, so it is drawn before
		// the top player covers it.
		if (ballY > playerY[topSide])
			drawBall(g);
		if (matchType < 3)
			drawTopPlayer(g);
		else if ((matchType != 4 || subMode != 0) && machineImage != null) {
			projectToScreen(savedX, 0, 7488);
			screenX -= machineWidth >> 1;
			screenY -= machineHeight;
			g.setClip(screenX, screenY, machineWidth, machineHeight);
			g.drawImage(machineImage, screenX, screenY, 20);
		}
		if (ballY <= playerY[topSide] && ballY > 0)
			drawBall(g);
		g.setClip(0, 0, game.screenWidth, game.screenHeight);
		if (netImage != null)
			g.drawImage(netImage, game.centerX, netY, 33);
		if (matchType < 3) {
			if (ballBoyImage != null)
				g.drawImage(ballBoyImage, ballBoyX, ballBoyY, 33);
			if (umpireImage != null)
				g.drawImage(umpireImage, umpireX, umpireY, 33);
		}
		if (ballY <= 0 && ballY >= playerY[bottomSide])
			drawBall(g);
		drawBottomPlayer(g);
		if (ballY <= playerY[bottomSide])
			drawBall(g);
		// The HUD is drawn in unshifted screen coordinates. The shift is then restored for the
		// power bar, whose barX and barY were set from shifted player positions.
		g.translate(0, -23);
		drawHud(g);
		g.translate(0, 23);
		// The bar shows only for a server that is not isHuman, while it tosses or swings. barY
		// stays -1 unless a drawn player sprite is the server, so in machine modes a top server
		// shows no bar.
		if (!isHuman[server] && barY != -1 && shotPower > 0
				&& (playerState[server] == 1 || playerState[server] == 2)) {
			// The fill is a percentage of the bar height, capped at full. For example, shotPower
			// 112 with barHeight 31 gives 34, which is clipped to 31.
			int fill = shotPower * barHeight / 100;
			if (fill > barHeight)
				fill = barHeight;
			g.setClip(0, 0, game.screenWidth, game.screenHeight);
			g.setColor(0);
			g.fillRect(barX, barY, barWidth, barHeight);
			if (barImage != null) {
				g.setClip(barX, barY + barHeight - fill, barWidth, fill);
				g.drawImage(barImage, barX, barY, 20);
				g.setClip(0, 0, game.screenWidth, game.screenHeight);
			} else {
				g.setColor(16711680);
				g.fillRect(barX, barY + barHeight - fill, barWidth, fill);
			}
			g.setColor(16777215);
			g.drawRect(barX, barY, barWidth, barHeight);
		}
		if (paused) {
			// The paused menu box is nine lines tall and starts five lines above the screen
			// middle. Its two soft-key labels are drawn at fixed positions near the bottom.
			g.setClip(0, 0, 240, 320);
			g.setColor(1668096);
			g.fillRect(4, (game.screenHeight >> 1) - game.lineHeight * 5,
					game.screenWidth - 8, game.lineHeight * 9);
			g.setColor(16776960);
			g.drawRect(4, (game.screenHeight >> 1) - game.lineHeight * 5,
					game.screenWidth - 8, game.lineHeight * 9);
			g.setColor(0);
			g.setFont(game.menuFont);
			game.menu.drawMenuItems(g);
			g.drawString("返回", 2, 277, 20);
			g.drawString("确定", 238, 277, 24);
		} else {
			g.setColor(0);
			game.drawSoftKeys(null, GameEngine.CMD_NONE, -1);
		}
		g.translate(0, -23);
	}

	private void drawTopPlayer(Graphics g) {
		if (playerTop1 != null) {
			// frameOffsets gives the first row of the current animation in topFrames, and
			// animFrame >> 4 picks the frame within it. For example, animation 2 at animFrame 35
			// gives row 10 + 2 = 12.
			int frame = frameOffsets[animId[topSide]] + (animFrame[topSide] >> 4);
			projectToScreen(playerX[topSide], 0, playerY[topSide]);
			// The projected point is the player's feet. These fixed offsets move it to the
			// top-left corner of the sprite box.
			screenX -= 19;
			screenY -= 43;
			// The power bar sits beside the serving player's sprite and is centred vertically on
			// the sprite top.
			if (topSide == server) {
				barX = screenX + 29 - barWidth;
				barY = screenY - (barHeight >> 1);
			}
			screenX += topFrames[frame][4];
			screenY += topFrames[frame][5];
			// Skips the drawing when the frame box lies fully off screen. Each row reads as source
			// x, source y, width, height, x offset, y offset and sheet number.
			if (screenX > -topFrames[frame][2] && screenX < game.screenWidth
					&& screenY > -topFrames[frame][3] && screenY < game.screenHeight) {
				g.setClip(screenX, screenY, topFrames[frame][2], topFrames[frame][3]);
				// Column 6 selects which of the two sprite sheets holds the frame. The clip set
				// above cuts the wanted cell out of the whole sheet.
				if (topFrames[frame][6] == 0)
					g.drawImage(playerTop1, screenX - topFrames[frame][0], screenY
							- topFrames[frame][1], 20);
				else if (playerTop2 != null)
					g.drawImage(playerTop2, screenX - topFrames[frame][0], screenY
							- topFrames[frame][1], 20);
			}
		}
	}

	private void drawBottomPlayer(Graphics g) {
		if (playerBottom1 != null) {
			int frame = frameOffsets[animId[bottomSide]] + (animFrame[bottomSide] >> 4);
			projectToScreen(playerX[bottomSide], 0, playerY[bottomSide]);
			screenX -= 22;
			screenY -= 51;
			if (bottomSide == server) {
				barX = screenX + 40 - barWidth;
				barY = screenY - (barHeight >> 1);
			}
			screenX += bottomFrames[frame][4];
			screenY += bottomFrames[frame][5];
			if (screenX > -bottomFrames[frame][2]
					&& screenX < game.screenWidth
					&& screenY > -bottomFrames[frame][3]
					&& screenY < game.screenHeight) {
				g.setClip(screenX, screenY, bottomFrames[frame][2],
						bottomFrames[frame][3]);
				if (bottomFrames[frame][6] == 0)
					g.drawImage(playerBottom1, screenX - bottomFrames[frame][0],
							screenY - bottomFrames[frame][1], 20);
				else if (playerBottom2 != null)
					g.drawImage(playerBottom2, screenX - bottomFrames[frame][0],
							screenY - bottomFrames[frame][1], 20);
			}
		}
	}

	/**
	 * Draws the ball at its true altitude, then the trail. The trail is an eight-slot ring of
	 * earlier screen positions that is filled only during power shots.
	 */
	private void drawBall(Graphics g) {
		projectToScreen(ballX, ballAltitude, ballY);
		screenX -= ballWidth >> 1;
		screenY -= ballHeight;
		if (ballImage != null) {
			g.setClip(screenX, screenY, ballWidth, ballHeight);
			g.drawImage(ballImage, screenX, screenY, 20);
		} else {
			g.setClip(0, 0, game.screenWidth, game.screenHeight);
			g.setColor(16776960);
			g.fillRoundRect(screenX, screenY, ballWidth, ballHeight, ballWidth,
					ballHeight);
		}
		// The trail is walked from the current slot forward or backward, depending on which side
		// hit last, and wraps at both ends of the ring.
		int index = trailIndex;
		int step;
		if (lastHitter == topSide)
			step = 1;
		else
			step = -1;
		// The current slot is cleared before the walk, so the oldest entry, which is about to be
		// overwritten, is never drawn.
		trailX[trailIndex] = -1;
		for (int i = 0; i < 8; i++) {
			if (index < 0)
				index = 7;
			else if (index >= 8)
				index = 0;
			if (trailX[index] != -1) {
				if (ballImage != null) {
					g.setClip(trailX[index], trailY[index], ballWidth,
							ballHeight);
					g.drawImage(ballImage, trailX[index] - ballWidth,
							trailY[index], 20);
				} else {
					g.setColor(10526720);
					g.setClip(0, 0, game.screenWidth, game.screenHeight);
					g.fillRoundRect(trailX[index], trailY[index], ballWidth,
							ballHeight, ballWidth, ballHeight);
				}
			}
			index += step;
		}
		// A position is recorded only for a power shot that has bounced fewer than two times.
		// Otherwise the ring empties as the old entries are cleared one per frame.
		if (powerShot && bounceCount < 2) {
			trailX[trailIndex] = screenX;
			trailY[trailIndex] = screenY;
		}
		if (++trailIndex >= 8)
			trailIndex = 0;
	}

	/**
	 * keepFacing is true for a second serve, which keeps the same facing. A new point clears the fault
	 * count and switches sides: 1 and 2 swap, and 3 and 4 swap.
	 */
	private void startRally(boolean keepFacing) {
		// A new point flips the serve half within the same server's pair of facings. For example,
		// facing 1 becomes 2, so the top player moves from x -1296 to x 1296.
		if (!keepFacing) {
			faultCount = 0;
			if (facing == 1)
				facing = 2;
			else if (facing == 2)
				facing = 1;
			else if (facing == 3)
				facing = 4;
			else if (facing == 4)
				facing = 3;
		}
		pointStarted = false;
		resetPlayer(0);
		resetPlayer(1);
		beginRally();
		// Takes a snapshot of scores, games and sets for the scoreboard. drawHud shows these
		// copies, not the live counts that change during a rally.
		copyScores();
		if (matchType < 3) {
			int leader;
			if (scores[0] > scores[1])
				leader = 0;
			else
				leader = 1;
			int other = leader + 1 & 0x1;
			boolean gamePoint = false;
			if (!tieBreak) {
				// Points run 0, 15, 30, 40, advantage as 0 to 4. 3-3 is deuce; a lead at 3 against
				// less than 3, or any 4, means the next point can win the game.
				if (scores[0] == 3 && scores[1] == 3)
					showMessage(LocalizedStrings.DEUCE, -1, game.centerY, 2000, 1);
				else if (scores[0] == 3 && scores[1] < 3 || scores[1] == 3
						&& scores[0] < 3 || scores[0] == 4 || scores[1] == 4)
					gamePoint = true;
			} else {
				// In a tie-break, 106 means 6 points won. For example, 106 against 105 is a game
				// point, because the next point reaches 107 with a lead of 2.
				if (scores[leader] >= 106 && scores[other] <= scores[leader] - 1)
					gamePoint = true;
			}
			if (gamePoint) {
				boolean setPoint = false;
				if (!tieBreak) {
					if (!decidingSet) {
						// A set point in a normal set is 5 to 4 or better, or 6 to 5. When
						// decidingSet is set, it runs up to 8 to 7.
						if (gamesInSet[leader] == 5 && gamesInSet[other] <= 4
								|| (gamesInSet[leader] == 6 && gamesInSet[other] <= 5)) {
							setPoint = true;
						}
					} else if (gamesInSet[leader] == 5 && gamesInSet[other] <= 4
							|| gamesInSet[leader] == 6 && gamesInSet[other] <= 5
							|| gamesInSet[leader] == 7 && gamesInSet[other] <= 6
							|| gamesInSet[leader] == 8 && gamesInSet[other] <= 7)
						setPoint = true;
				} else
					setPoint = true;
				if (setPoint) {
					// A set point becomes a match point when winning this set brings the leader's
					// sets to the number needed. For example, with 2 sets to win, a leader holding
					// 1 set sees MATCH_POINT.
					if (setsWon[leader] + 1 == setsToWin[matchLengthIndex])
						showMessage(LocalizedStrings.MATCH_POINT, -1, game.centerY, 2000, 3);
					else
						showMessage(LocalizedStrings.SET_POINT, -1, game.centerY, 2000, 3);
				} else
					showMessage(LocalizedStrings.GAME_POINT, -1, game.centerY, 2000, 3);
			}
			// startRally shows the HUD at the start of each point after the opening countdown;
			// updateTimers then decides it again each frame.
			if (game.screenHeight <= 1140 && phase != 0)
				showHud = 1;
		}
	}

	/**
	 * Puts the player on the baseline at Y 8128 or -8128, on the half of the court that the
	 * current facing calls for.
	 */
	private void resetPlayer(int player) {
		playerState[player] = 0;
		if (player == topSide) {
			playerY[player] = 8128;
			if (facing == 2 || facing == 3)
				playerX[player] = 1296;
			else
				playerX[player] = -1296;
		} else {
			playerY[player] = -8128;
			if (facing == 4 || facing == 1)
				playerX[player] = 1296;
			else
				playerX[player] = -1296;
		}
		// In the machine practice modes the player always starts at the centre mark.
		if (matchType >= 3 && (matchType != 4 || subMode != 0))
			playerX[player] = 0;
		cooldown[player] = 0;
		// The server starts the serve animation. When the server is isHuman, it also waits 2000
		// before chooseAction lets it toss.
		if (player == server) {
			if (isHuman[player])
				cooldown[player] = 2000;
			setAnimation(player, 4, true);
		} else
			setAnimation(player, 0, true);
	}

	/**
	 * Runs one player's state machine after chooseAction has filled the wants flags. The states
	 * are 0 waiting or holding the ball, 1 tossing, 2 swinging a serve, 3 running during a rally,
	 * 4 swinging at the ball, and 5 celebrating.
	 */
	private void updatePlayer(int player) {
		chooseAction(player);
		switch (playerState[player]) {
		case 0:
			if (server == player) {
				boolean moveLeft = false;
				boolean moveRight = false;
				// The server may slide along the baseline in steps of 96 but stays on its half.
				// Facing 2 or 4 keeps it between 640 and 2336; facing 1 or 3 keeps it between
				// -2336 and -640.
				if (server == player && (facing == 2 || facing == 4)
						|| server != player && (facing == 1 || facing == 3)) {
					if (wantsLeft[player] && playerX[player] > 640)
						moveLeft = true;
					else if (wantsRight[player]
							&& playerX[player] < 2336)
						moveRight = true;
				} else if (wantsLeft[player]
						&& playerX[player] > -2336)
					moveLeft = true;
				else if (wantsRight[player]
						&& playerX[player] < -640)
					moveRight = true;
				if (moveLeft) {
					playerX[player] -= 96;
					if (player == bottomSide && animLengths[8] != 0) {
						setAnimation(player, 8, false);
						stepAnimation(player);
					}
				} else if (moveRight) {
					playerX[player] += 96;
					if (player == bottomSide && animLengths[9] != 0) {
						setAnimation(player, 9, false);
						stepAnimation(player);
					}
				} else {
					setAnimation(player, 0, true);
					animFrame[player] = 16;
				}
				// The held ball follows the server's hand, 320 to the side and 64 toward the net.
				if (player == topSide) {
					ballX = playerX[player] + 320;
					ballY = playerY[player] - 64;
				} else {
					ballX = playerX[player] - 320;
					ballY = playerY[player] + 64;
				}
				// When serveTimer runs out and the ball is at rest at 640, the ball gets a small
				// downward push. updateBall's state 1 handling then bounces it off the ground back
				// up to 640.
				serveTimer -= game.frameTime;
				if (serveTimer < 0 && ballAltitude == 640) {
					serveTimer = 1500 + GameEngine.random(2000);
					ballVertSpeed = -128;
					ballAltitude--;
				}
				if (wantsHit[player]) {
					playerState[player] = 1;
					shotPower = 0;
					ballAltitude = 640;
					// lastHitter is cleared before the call so that launchBall's hitter check
					// passes. It is cleared again afterwards because launchBall sets it to the
					// server, and the toss must not count as a shot.
					lastHitter = -1;
					launchBall(player, 2, 2, 0, 0, 240, false);
					lastHitter = -1;
					setAnimation(player, 4, true);
				}
			} else {
				stepAnimation(player);
				if (ballState == 3) {
					playerState[player] = 3;
					setAnimation(player, 0, true);
				}
			}
			break;
		case 1:
			// shotPower grows by 16 per frame while the toss rises and shrinks while it falls.
			// With the 240 toss, the first frame seen here already has 208 upward speed, so the
			// value peaks at 7 × 16 = 112.
			if (ballVertSpeed > 0)
				shotPower += 16;
			else
				shotPower -= 16;
			stepAnimation(player);
			if (animFrame[player] > 16)
				animFrame[player] = 16;
			// If no swing starts before the falling ball drops below 960, the toss is abandoned
			// and the ball goes back to the held-ball bounce of state 1.
			if (ballVertSpeed < 0 && ballAltitude < 960) {
				playerState[player] = 0;
				ballState = 1;
				setAnimation(player, 0, true);
			} else if (wantsHit[player])
				playerState[player] = 2;
			break;
		case 2:
			stepAnimation(player);
			// The ball is struck once the swing passes frame 3 (animFrame over 48), and only while
			// it is still a toss (ballState 2). launchBall then moves it to state 3.
			if (animFrame[player] > 48 && ballState == 2) {
				if (isHuman[player])
					shotPower = 60 + (powerTable[playerIndex[player]] << 1)
							+ GameEngine.random(10);
				if (shotPower >= 100)
					powerShot = true;
				else
					powerShot = false;
				// For example, shotPower 96 gives speed 170 + 6 = 176 and lift 134 + 6 = 140. Any
				// value of 100 or more also marks the serve as a power shot.
				int speed = 170 + (shotPower >> 4);
				int lift = 134 + (shotPower >> 4);
				int angle;
				if (facing == 1)
					angle = 118;
				else if (facing == 2)
					angle = 138;
				else if (facing == 3)
					angle = 10;
				else
					angle = 246;
				// Better power ratings shrink the random angle spread: a rating of 9 gives
				// random(4 - 2).
				int spread = GameEngine.random(4 - (powerTable[playerIndex[player]] >> 2));
				if (GameEngine.random(1) == 0)
					spread = -spread;
				launchBall(player, 3, 3, angle + spread, speed, lift, true);
			}
			// Forward animations wrap to exactly 0 after their last frame, so this test fires once
			// when the swing has finished.
			if (animFrame[player] == 0) {
				playerState[player] = 3;
				setAnimation(player, 0, true);
			}
			break;
		case 3:
			// Movement itself happens in chooseAction. These branches only pick the run animation
			// that matches the direction set there.
			if (wantsBack[player])
				setAnimation(player, 7, false);
			else if (wantsForward[player])
				setAnimation(player, 7, false);
			else if (wantsLeft[player])
				setAnimation(player, 6, false);
			else if (wantsRight[player])
				setAnimation(player, 5, false);
			else {
				setAnimation(player, 0, true);
				animFrame[player] = 16;
			}
			stepAnimation(player);
			if (wantsHit[player] || wantsLob[player]) {
				playerState[player] = 4;
				// The swing animation depends on which side of the predicted reach point the
				// player stands. The top player, whose x runs mirrored on screen, uses the
				// opposite comparison from the bottom player.
				if (player == topSide && playerX[player] > predictedX
						|| player != topSide && playerX[player] < predictedX)
					setAnimation(player, 1, true);
				else
					setAnimation(player, 2, true);
				// shotType 1 is set for a hit, 2 for a lob and 0 for a drop. hitBall and spinTable
				// both index by this value.
				if (wantsHit[player])
					shotType[player] = 1;
				else
					shotType[player] = 2;
			} else if (wantsDrop[player]) {
				playerState[player] = 4;
				setAnimation(player, 3, true);
				shotType[player] = 0;
			}
			break;
		case 4:
			stepAnimation(player);
			// The ball can be struck only after the swing reaches frame 1 (animFrame 16 or more),
			// by the player who did not hit last, and while the ball is still live.
			if (player != lastHitter && ballInPlay
					&& (animId[player] == 1 && animFrame[player] >= 16
							|| animId[player] == 2 && animFrame[player] >= 16 || animId[player] == 3
							&& animFrame[player] >= 16)) {
				// The ball must be level with or behind the player's baseline side. Its Manhattan
				// distance >> 4 must also be under 80, so the distance must be less than 1280
				// court units.
				if ((player == topSide && ballY <= playerY[player]
						|| player != topSide && ballY >= playerY[player])
						&& (Math.abs(playerX[player] - ballX) + Math
								.abs(playerY[player] - ballY)) >> 4 < 80) {
					if (!isHuman[player])
						hitPending = true;
					hitBall(player);
				}
			} else if (animFrame[player] == 0) {
				playerState[player] = 3;
				setAnimation(player, 0, true);
			}
			break;
		case 5:
			stepAnimation(player);
			if (animFrame[player] == 0) {
				celebrateTimer--;
				if (celebrateTimer > 0)
					setAnimation(player, animId[player], true);
			}
			if (celebrateTimer <= 0) {
				setAnimation(player, 0, true);
				animFrame[player] = 16;
			}
			break;
		}
	}

	/**
	 * Turns the point reached in the swing into an aim lane, and turns shotType and the player's
	 * speed rating into launch speeds. It then updates practice scores and sets recovery cooldowns
	 * for both players.
	 */
	private void hitBall(int player) {
		int progress;
		int range;
		if (animId[player] == 1) {
			// progress and range count swing time past frame 1. For animation 1 (7 frames, speed
			// 10), range is (96 - 16) × 10 = 800, and at animFrame 40 progress is (40 - 16) × 10 =
			// 240.
			progress = (animFrame[player] - 16) * animSpeeds[animId[player]];
			range = (((animLengths[animId[player]] - 1) << 4) - 16)
					* animSpeeds[animId[player]];
		} else if (animId[player] == 2) {
			progress = (animFrame[player] - 16) * animSpeeds[animId[player]];
			range = (((animLengths[animId[player]] - 1) << 4) - 16)
					* animSpeeds[animId[player]];
		} else {
			progress = (animFrame[player] - 16) * animSpeeds[animId[player]];
			range = (((animLengths[animId[player]] - 1) << 4) - 16)
					* animSpeeds[animId[player]];
		}
		// A swing that has reached its last frame is too late, and no shot is made.
		if (progress < range) {
			int aimX;
			// The swing is split into quarters that map to lanes across the court. Early and late
			// quarters add 648 toward the sidelines, and the direction order flips with the
			// animation and the side.
			if (player == topSide) {
				if (animId[player] == 1) {
					if (progress < range >> 2)
						aimX = -(648 + GameEngine.random(1296));
					else if (progress < range >> 1)
						aimX = -648 + GameEngine.random(1296);
					else if (progress < (range >> 1) + (range >> 2))
						aimX = GameEngine.random(1296);
					else
						aimX = 648 + GameEngine.random(1296);
				} else if (progress < range >> 2)
					aimX = 648 + GameEngine.random(1296);
				else if (progress < range >> 1)
					aimX = -648 + GameEngine.random(1296);
				else if (progress < (range >> 1) + (range >> 2))
					aimX = -GameEngine.random(1296);
				else
					aimX = -(648 + GameEngine.random(1296));
			} else if (animId[player] == 1) {
				if (progress < range >> 2)
					aimX = 648 + GameEngine.random(1296);
				else if (progress < range >> 1)
					aimX = -648 + GameEngine.random(1296);
				else if (progress < (range >> 1) + (range >> 2))
					aimX = -GameEngine.random(1296);
				else
					aimX = -(648 + GameEngine.random(1296));
			} else if (progress < range >> 2)
				aimX = -(648 + GameEngine.random(1296));
			else if (progress < range >> 1)
				aimX = -648 + GameEngine.random(1296);
			else if (progress < (range >> 1) + (range >> 2))
				aimX = GameEngine.random(1296);
			else
				aimX = 648 + GameEngine.random(1296);
			// The aim depth goes into the opponent's half, so its sign is flipped for the top
			// player.
			int aimY = 1872 + GameEngine.random(3744);
			if (player == topSide)
				aimY = -aimY;
			short angle = GameEngine.angleTo(aimX - ballX, ballY - aimY);
			int speed;
			int vertSpeed;
			if (shotType[player] == 1) {
				int baseSpeed = 145;
				int baseVert = 240;
				// For a hit with speed rating 9: speed is 145 + 18 = 163 and vertical speed is 240
				// - 27 = 213. A faster player hits flatter.
				speed = baseSpeed + (speedTable[playerIndex[player]] << 1);
				vertSpeed = baseVert - ((speedTable[playerIndex[player]] << 1) + speedTable[playerIndex[player]]);
				if (!isHuman[player] && hintIndex == shotType[player]
						&& GameEngine.random(32) == 0)
					powerShot = true;
				else
					powerShot = false;
			} else if (shotType[player] == 2) {
				speed = 95 + GameEngine.random(20);
				vertSpeed = 320;
				if (!isHuman[player] && hintIndex == shotType[player]
						&& GameEngine.random(3) == 0)
					powerShot = true;
				else
					powerShot = false;
			} else {
				// The drop shot starts higher, at 960. launchBall only raises the ball to 640 or
				// more, so it keeps this value.
				ballAltitude = 960;
				int baseSpeed = 220 + GameEngine.random(20);
				int baseVert = 110;
				speed = baseSpeed + (speedTable[playerIndex[player]] << 1);
				vertSpeed = baseVert - (speedTable[playerIndex[player]] << 1);
				if (!isHuman[player] && hintIndex == shotType[player]
						&& GameEngine.random(3) == 0)
					powerShot = true;
				else
					powerShot = false;
			}
			// Rally shots go to ballState 4 with shot kind 1, so predictLanding adds 3 extra steps
			// to the reach point.
			launchBall(player, 1, 4, angle, speed, vertSpeed, true);
			// In timed practice, a shot that matches the shown hint scores 5, and any other shot
			// scores 1. In mode 2 a mismatch ends the session at once.
			if (matchType == 3) {
				if (playMode == 1) {
					if (hintIndex == shotType[player])
						scores[player] += 5;
					else
						scores[player]++;
				} else if (playMode == 2) {
					if (hintIndex == shotType[player])
						scores[player] += 5;
					else
						endRally();
				}
			}
			// Shift binds looser than subtraction, so this is (16 - reach) << 6. A reach of 11
			// gives 5 × 64 = 320 plus random(200) for the hitter, and 5 × 32 = 160 plus
			// random(200) for the other player.
			cooldown[player] = (16 - reachTable[playerIndex[player]] << 6)
					+ GameEngine.random(200);
			int other = player + 1 & 0x1;
			cooldown[other] = (16 - reachTable[playerIndex[other]] << 5)
					+ GameEngine.random(200);
		}
	}

	/**
	 * Clears the wants flags and sets them from keys when isHuman is false, or from simple rules
	 * when it is true. In states 3 and 4 it also moves every player toward its goal, whichever way
	 * it is controlled.
	 */
	private void chooseAction(int player) {
		wantsLeft[player] = false;
		wantsRight[player] = false;
		wantsBack[player] = false;
		wantsForward[player] = false;
		wantsHit[player] = false;
		wantsLob[player] = false;
		wantsDrop[player] = false;
		spinDown[player] = false;
		spinUp[player] = false;
		// Spin keys count only while a shot is in flight. spinState locks each shot to one
		// direction, and launchBall resets it to 0 for the next shot.
		if ((ballState == 3 || ballState == 4) && !isHuman[player]) {
			if ((game.keyLeft || game.keys[5]) && spinState[player] <= 0) {
				spinState[player] = -1;
				spinDown[player] = true;
			} else if ((game.keyRight || game.keys[6])
					&& spinState[player] >= 0) {
				spinState[player] = 1;
				spinUp[player] = true;
			}
		}
		// While cooldown is positive, the player gets no shot or move wishes; it only counts down
		// by frameTime.
		if (cooldown[player] > 0)
			cooldown[player] -= game.frameTime;
		else {
			switch (playerState[player]) {
			case 1:
				if (!isHuman[player]) {
					// The key flag is cleared when it is used, so one press starts one action
					// instead of firing again on later frames.
					if (game.keys[2]) {
						game.keys[2] = false;
						wantsHit[player] = true;
					}
				} else
					wantsHit[player] = true;
				break;
			case 0:
				if (!isHuman[player]) {
					if (game.keyLeft)
						wantsLeft[player] = true;
					else if (game.keyRight)
						wantsRight[player] = true;
					if (game.keys[2]) {
						game.keys[2] = false;
						wantsHit[player] = true;
						cooldown[player] = 50;
					}
				} else if (server == player) {
					wantsHit[player] = true;
					cooldown[player] = 200 + GameEngine.random(200);
				}
				break;
			case 3:
			case 4:
				if (playerState[player] == 3) {
					if (!isHuman[player]) {
						if (game.keys[2]) {
							game.keys[2] = false;
							wantsHit[player] = true;
							// When GameOptions.quickSets is set, each such press overwrites the
							// game and set counts of both players.
							if (GameOptions.quickSets) {
								gamesInSet[1] = 5;
								setsWon[1] = 2;
								gamesInSet[0] = 0;
								setsWon[0] = 0;
							}
						} else if (game.keys[3]) {
							game.keys[3] = false;
							wantsLob[player] = true;
						} else if (game.keys[1]) {
							game.keys[1] = false;
							wantsDrop[player] = true;
						}
					} else if (player != lastHitter && ballInPlay && hitPending
							&& ((Math.abs(playerX[player] - ballX) + Math
									.abs(playerY[player] - ballY)) >> 4) < 200) {
						wantsHit[player] = true;
						hitPending = false;
					}
				}
				int goalX;
				int goalY;
				// After hitting, or once the incoming ball has bounced twice, the player runs back
				// toward a base spot at ±400, ±7008. Otherwise it runs toward the reach point that
				// launchBall set for it.
				if (player == lastHitter || (player != lastHitter)
						&& bounceCount > 1) {
					if (player == topSide) {
						goalX = 400;
						goalY = 7008;
					} else {
						goalX = -400;
						goalY = -7008;
					}
				} else {
					goalX = targetX[player];
					goalY = targetY[player];
				}
				// The run step grows with reach: a rating of 11 gives 96 + 44 = 140. The dead zone
				// of one step around the goal stops the player jittering back and forth over it.
				int step = 96 + (reachTable[playerIndex[player]] << 2);
				if (playerX[player] > goalX + step) {
					wantsLeft[player] = true;
					playerX[player] -= step;
				} else if (playerX[player] < goalX - step) {
					wantsRight[player] = true;
					playerX[player] += step;
				}
				if (playerY[player] > goalY + step) {
					wantsBack[player] = true;
					playerY[player] -= step;
				} else if (playerY[player] < goalY - step) {
					wantsForward[player] = true;
					playerY[player] += step;
				}
				break;
			}
		}
	}

	/**
	 * Switches a player to an animation. It restarts the animation when asked to, or when the
	 * current frame lies past the new animation's end.
	 */
	private void setAnimation(int player, int anim, boolean restart) {
		// The top player is limited to animations 0 to 7. Animations 8 to 11 start at row 42 or
		// later, and topFrames has only 42 rows.
		if (player != topSide || anim <= 7) {
			animId[player] = anim;
			// Reverse animations (type 1) start from their last sub-step and count down; the
			// others start at 0. animStep is always reset, which also restarts a ping-pong
			// animation in the forward direction.
			if (restart || animFrame[player] >> 4 >= animLengths[anim]) {
				if (animTypes[anim] == 1)
					animFrame[player] = (animLengths[anim] << 4) - 1;
				else
					animFrame[player] = 0;
			}
			animStep[player] = animSpeeds[anim];
		}
	}

	/**
	 * animFrame counts 16 per frame. Type 2 ping-pongs: animation 0, with 3 frames and speed 4,
	 * climbs to 48, turns to 44 and falls back below 0. Type 1 counts down and wraps to the top.
	 * Type 0 runs forward and wraps to exactly 0.
	 */
	private void stepAnimation(int player) {
		if (animTypes[animId[player]] == 2) {
			animFrame[player] += animStep[player];
			if (animStep[player] > 0
					&& animFrame[player] >> 4 >= animLengths[animId[player]]
					|| animStep[player] < 0 && animFrame[player] < 0) {
				animStep[player] = -animStep[player];
				animFrame[player] += animStep[player];
			}
		} else if (animTypes[animId[player]] == 1) {
			animFrame[player] -= animStep[player];
			if (animFrame[player] < 0)
				animFrame[player] = (animLengths[animId[player]] << 4) - 1;
		} else {
			animFrame[player] += animStep[player];
			if (animFrame[player] >> 4 >= animLengths[animId[player]])
				animFrame[player] = 0;
		}
	}

	/**
	 * Adds a point for player in full matches only. It calls endRally when the point wins the
	 * game.
	 */
	private void addPoint(int player) {
		if (matchType < 3) {
			int other = player + 1 & 0x1;
			pointStarted = true;
			if (!tieBreak) {
				// endRally is called before any increment, and it picks the winner as the higher
				// score. This works because the scorer already leads here. For example, 4 against
				// 3 wins; 3 against 4 sets the 4 back to 3, which is deuce.
				if (scores[player] == 3 && scores[other] < 3)
					endRally();
				else if (scores[player] == 4)
					endRally();
				else if (scores[other] == 4)
					scores[other]--;
				else
					scores[player]++;
			} else {
				// Each tie-break point uses up one of the server's turns. When the turns run out,
				// the serve and facing pass to the other side for two points, and a new point
				// starts at once.
				scores[player]++;
				timesAtServe--;
				if (timesAtServe <= 0) {
					server = server + 1 & 0x1;
					if (facing == 1)
						facing = 4;
					else if (facing == 2)
						facing = 3;
					else if (facing == 3)
						facing = 2;
					else if (facing == 4)
						facing = 1;
					timesAtServe = 2;
					startRally(false);
				}
				// The tie-break is won at 7 points with a lead of 2. For example, 107 against 105
				// ends it, but 107 against 106 does not.
				if (scores[player] >= 107
						&& scores[other] <= scores[player] - 2)
					endRally();
			}
		}
	}

	/**
	 * Closes a game, set or match in full matches, or closes a practice session. It also starts
	 * the bottom winner's celebration.
	 */
	private void endRally() {
		boolean setWon = false;
		boolean matchWon = false;
		int winner;
		if (matchType < 3) {
			// Game-level deuce at 3 to 3 is only a message; the tieBreak field marks tie-breaks.
			if (scores[0] > scores[1])
				winner = 0;
			else
				winner = 1;
			int loser = winner + 1 & 0x1;
			// Phase 2 holds play for pointTimer; update then switches the server and starts the
			// next game.
			phase = 2;
			pointTimer = 4000;
			gamesInSet[winner]++;
			// Player names are consecutive string ids starting at PLAYER_SCAFFORD and offset by
			// playerIndex.
			showMessage(LocalizedStrings.PLAYER_SCAFFORD + playerIndex[winner], LocalizedStrings.WON_GAME, game.centerY, 4000, 2);
			// A normal set is won 6 to 4 or better, or 7 to 5, and 6 to 6 starts a tie-break. When
			// decidingSet is set, the limits stretch to 9 to 7, and the tie-break comes at 8 to 8.
			// Winning a tie-break game always wins the set.
			if (!tieBreak) {
				if (!decidingSet) {
					if (gamesInSet[winner] == 6 && gamesInSet[loser] == 6) {
						tieBreak = true;
						timesAtServe = 1;
						lastServer = server;
						showMessage(LocalizedStrings.TIEBREAK, -1, game.centerY, 6000, 4);
					} else if (gamesInSet[winner] == 6 && gamesInSet[loser] <= 4
							|| gamesInSet[winner] == 7 && gamesInSet[loser] <= 5)
						setWon = true;
				} else if (gamesInSet[winner] == 8 && gamesInSet[loser] == 8) {
					tieBreak = true;
					timesAtServe = 1;
					lastServer = server;
					showMessage(LocalizedStrings.TIEBREAK, -1, game.centerY, 6000, 4);
				} else if (gamesInSet[winner] == 6 && gamesInSet[loser] <= 4
						|| gamesInSet[winner] == 7 && gamesInSet[loser] <= 5
						|| gamesInSet[winner] == 8 && gamesInSet[loser] <= 6
						|| gamesInSet[winner] == 9 && gamesInSet[loser] <= 7)
					setWon = true;
			} else
				setWon = true;
			if (setWon) {
				showMessage(LocalizedStrings.PLAYER_SCAFFORD + playerIndex[winner], LocalizedStrings.WON_ROUND,
						game.centerY, 6000, 3);
				setsWon[winner]++;
				// Reaching the sets needed ends the match in phase 3. matchOver is set only when
				// the winner is not isHuman.
				if (setsWon[winner] == setsToWin[matchLengthIndex]) {
					matchWon = true;
					if (!isHuman[winner])
						matchOver = true;
					showMessage(LocalizedStrings.PLAYER_SCAFFORD + playerIndex[winner], LocalizedStrings.VICTORY_MESSAGE,
							game.centerY, 6000, 3);
					phase = 3;
					pointTimer = 5000;
				}
				// The finished set's games go into setScores row setNumber before the counter
				// moves on and the games reset.
				setScores[setNumber][0] = gamesInSet[0];
				setScores[setNumber][1] = gamesInSet[1];
				setNumber++;
				// From here on, decidingSet means the next set can decide the match. For example,
				// with 2 sets to win, it turns on once setNumber reaches 1.
				if (setNumber + 1 >= setsToWin[matchLengthIndex])
					decidingSet = true;
				else
					decidingSet = false;
				gamesInSet[1] = 0;
				gamesInSet[0] = 0;
			}
		} else {
			// Practice sessions always end here in phase 3. The bottom player counts as winner
			// only for a new best score in matchType 3, which also triggers the celebration.
			winner = topSide;
			pointTimer = 2000;
			if (matchType == 3) {
				if (scores[1] > game.menu.bestScores[playMode]) {
					winner = bottomSide;
					setWon = true;
					showMessage(LocalizedStrings.NEW_HIGH_SCORE, -1, game.centerY, 3000, 3);
					pointTimer = 4000;
				} else if (playMode == 1)
					showMessage(LocalizedStrings.WASTED_TIME, -1, game.centerY, 3000, 3);
				else if (playMode == 2)
					showMessage(LocalizedStrings.LOSE_MESSAGE, -1, game.centerY, 3000, 3);
			}
			phase = 3;
		}
		copyScores();
		// A celebration runs its animation celebrateTimer times. It uses 5 loops of animation 10
		// for a match won at menu level 3 in match types 0 or 1, 3 loops of animation 11 for other
		// matches, and 2 for a set.
		if (winner == bottomSide) {
			playerState[winner] = 5;
			celebrateTimer = 0;
			if (matchWon) {
				if (game.menu.level == 3 && (matchType == 0 || matchType == 1)) {
					setAnimation(winner, 10, true);
					celebrateTimer = 5;
				} else {
					setAnimation(winner, 11, true);
					celebrateTimer = 3;
				}
			} else if (setWon) {
				setAnimation(winner, 11, true);
				celebrateTimer = 2;
			}
		}
	}

	/**
	 * Puts the ball at the server's hand at altitude 640 and makes it live with no motion. Both
	 * hitting sides are armed through hitPending.
	 */
	private void beginRally() {
		ballState = 1;
		ballInPlay = true;
		powerShot = false;
		hitPending = true;
		if (server == topSide) {
			ballX = playerX[server] + 320;
			ballY = playerY[server] - 64;
		} else {
			ballX = playerX[server] - 320;
			ballY = playerY[server] + 64;
		}
		ballAltitude = 640;
		ballAngle = 0;
		ballSpeed = 0;
		ballVertSpeed = 0;
		// -1 marks that no landing has been predicted yet for this point.
		predictedX = -1;
		predictedY = -1;
		landX = -1;
		landY = -1;
		trailIndex = 0;
		for (int i = 0; i < 8; i++) {
			trailX[i] = -1;
			trailY[i] = -1;
		}
	}

	/**
	 * Moves the ball for its state: 1 held and bouncing in hand, 2 tossed, 3 serve, 4 rally shot.
	 * It then applies net, ground, bounce, out and target rules.
	 */
	private void updateBall() {
		boolean bounced = false;
		switch (ballState) {
		case 1:
			// In the hand, the ball moves only after being pushed below 640. It bounces off the
			// ground and is caught again at 640.
			if (ballAltitude < 640)
				moveBall();
			if (ballAltitude <= 0) {
				ballAltitude = -ballAltitude;
				ballVertSpeed = -ballVertSpeed;
			}
			if (ballAltitude > 640) {
				ballAltitude = 640;
				ballVertSpeed = 0;
			}
			break;
		case 2:
			moveBall();
			break;
		case 3:
		case 4:
			int oldX = ballX;
			int oldAltitude = ballAltitude;
			int oldY = ballY;
			moveBall();
			// player-applied spin bends the ball until its first bounce
			if (bounceCount == 0 && (spinDown[lastHitter] || spinUp[lastHitter])) {
				if (lastHitter == bottomSide)
					ballAngle -= spin / 256;
				else
					ballAngle += spin / 256;
				// The previous spin's bend is removed before the new spin amount is applied, so
				// the angle and the reach targets hold only the current spin. For example, a
				// spin-down hit of shotType 1 goes from 0 to -256, which turns a bottom hitter's
				// angle by -1 and moves the targets by -128.
				targetX[lastHitter + 1 & 0x1] -= spin / 2;
				predictedX -= spin / 2;
				if (spinDown[lastHitter])
					spin -= spinTable[shotType[lastHitter]];
				else
					spin += spinTable[shotType[lastHitter]];
				if (lastHitter == bottomSide)
					ballAngle += spin / 256;
				else
					ballAngle -= spin / 256;
				targetX[lastHitter + 1 & 0x1] += spin / 2;
				predictedX += spin / 2;
			}
			// Crossing Y 0 below altitude 320 hits the net. The ball goes back to its last
			// position, loses its forward speed, and falls from there.
			if ((oldY > 0 && ballY < 0 || oldY < 0 && ballY > 0)
					&& ballAltitude < 320) {
				ballX = oldX;
				ballAltitude = oldAltitude;
				ballY = oldY;
				ballSpeed = 0;
				if (ballVertSpeed > 0)
					ballVertSpeed = 0;
				ballInPlay = false;
				if (matchType < 3
						|| matchType == 4 && subMode == 0) {
					// A serve into the net counts as a fault, and a second fault gives the
					// receiver the point. In mode 4 practice it only marks a first fault.
					if (ballState == 3) {
						if (matchType < 3) {
							if (++faultCount > 1) {
								addPoint(server + 1 & 0x1);
								showMessage(LocalizedStrings.DOUBLE_FAULT, -1, game.centerY, 2000, 1);
							} else
								showMessage(LocalizedStrings.SERVE_FAULT, -1, game.centerY, 2000, 1);
						} else {
							faultCount = 1;
							showMessage(LocalizedStrings.SERVE_FAULT, -1, game.centerY, 2000, 1);
						}
					} else
						addPoint(lastHitter + 1 & 0x1);
				}
			}
			// A downward speed faster than 64 bounces the ball. A slower landing rolls it to a
			// stop, halving its speed every frame.
			if (ballAltitude <= 0) {
				if (ballVertSpeed < -64) {
					ballSpeed >>= 1;
					ballAltitude = -ballAltitude;
					// The court surface sets the rebound. For a landing at -200: court 1 gives
					// 100, court 2 gives 100 - 13 = 87, and the others give 100 + 25 = 125.
					if (courtIndex == 1)
						ballVertSpeed = -(ballVertSpeed >> 1);
					else if (courtIndex == 2)
						ballVertSpeed = -((ballVertSpeed >> 1) - (ballVertSpeed >> 4));
					else
						ballVertSpeed = -((ballVertSpeed >> 1) + (ballVertSpeed >> 3));
					bounced = true;
					bounceCount++;
				} else {
					ballAltitude = 0;
					ballVertSpeed = 0;
					ballSpeed >>= 1;
					// Once the halved speed falls below 2, the ball is dead (state 0), and update
					// or updateBallMachine starts the next serve.
					if (ballSpeed >> 1 == 0)
						ballState = 0;
				}
			}
			break;
		}
		if (bounced && ballInPlay) {
			// For a serve, the first bounce must land in the box for the current facing. A second
			// bounce before any return is an ace for the server.
			if (ballState == 3) {
				if (bounceCount == 1) {
					boolean fault = false;
					// Facings 1 and 2 serve into the bottom half (Y -4032 to 0), and 3 and 4 into
					// the top half (Y 0 to 4032). Facings 1 and 3 use x 0 to 2592; facings 2 and 4
					// use x -2592 to 0.
					switch (facing) {
					case 1:
						if (ballY < -4032 || ballY >= 0 || ballX > 2592
								|| ballX < 0)
							fault = true;
						break;
					case 2:
						if (ballY < -4032 || ballY >= 0
								|| ballX < -2592 || ballX > 0)
							fault = true;
						break;
					case 3:
						if (ballY > 4032 || ballY <= 0 || ballX > 2592
								|| ballX < 0)
							fault = true;
						break;
					case 4:
						if (ballY > 4032 || ballY <= 0
								|| ballX < -2592 || ballX > 0)
							fault = true;
						break;
					}
					if (fault) {
						if (matchType < 3) {
							ballInPlay = false;
							faultCount++;
							if (faultCount > 1) {
								addPoint(server + 1 & 0x1);
								showMessage(LocalizedStrings.DOUBLE_FAULT, -1, game.centerY, 2000, 1);
							} else {
								showMessage(LocalizedStrings.SERVE_FAULT, -1, game.centerY, 2000, 1);
								game.sound.play(SoundEffects.FAULT, 255, 1);
							}
						} else if (matchType == 4 && subMode == 0) {
							ballInPlay = false;
							faultCount = 1;
							showMessage(LocalizedStrings.SERVE_FAULT, -1, game.centerY, 2000, 1);
							game.sound.play(SoundEffects.FAULT, 255, 1);
						}
					} else
						faultCount = 0;
				} else if (bounceCount == 2) {
					if (matchType == 3 && playMode == 2)
						endRally();
					ballInPlay = false;
					if (matchType < 3) {
						addPoint(server);
						errors[server]++;
						showMessage(LocalizedStrings.ACE, -1, game.centerY, 2000, 1);
					}
				}
			} else if (ballState == 4) {
				if (matchType < 3 || matchType == 4
						&& subMode == 0) {
					// A rally shot must first bounce inside the opponent's half, within Y ±7488
					// and x ±2592. Otherwise the opponent wins the point. The OUT message is
					// skipped while a LET message is showing.
					if (bounceCount == 1) {
						if (lastHitter == topSide) {
							if (ballY < -7488 || ballY >= 0
									|| ballX > 2592 || ballX < -2592) {
								ballInPlay = false;
								addPoint(bottomSide);
								if (messageId != LocalizedStrings.LET) {
									showMessage(LocalizedStrings.OUT, -1, game.centerY,
											2000, 1);
									game.sound.play(SoundEffects.FAULT, 255, 1);
								}
							}
						} else if (ballY > 7488 || ballY <= 0
								|| ballX > 2592 || ballX < -2592) {
							ballInPlay = false;
							addPoint(topSide);
							if (messageId != LocalizedStrings.LET) {
								showMessage(LocalizedStrings.OUT, -1, game.centerY,
										2000, 1);
								game.sound.play(SoundEffects.FAULT, 255, 1);
							}
						}
					} else if (bounceCount > 1) {
						ballInPlay = false;
						addPoint(lastHitter);
					}
				}
			}
		}
		// In target practice, the first bounce of a return scores by its Manhattan distance to the
		// target. A distance >> 4 under 40, 70 or 110 (under 640, 1120 or 1760 units) scores 100,
		// 50 or 25.
		if (matchType == 3 && playMode == 0 && lastHitter != -1
				&& bounced && !isHuman[lastHitter]) {
			if (bounceCount == 1) {
				short message = 0;
				int distance = (Math.abs(targetCameraX - ballX) + Math
						.abs(targetCameraY - ballY)) >> 4;
				if (distance < 40) {
					scores[1] += 100;
					message = LocalizedStrings.POINTS_100;
				} else if (distance < 70) {
					scores[1] += 50;
					message = LocalizedStrings.POINTS_50;
				} else if (distance < 110) {
					scores[1] += 25;
					message = LocalizedStrings.POINTS_25;
				}
				if (message != 0)
					showMessage(message, -1, game.centerY + game.lineHeight, 2000, 1);
			}
		}
	}

	/**
	 * Starts a new flight with the given kind, state, angle and speeds. When predict is true, it
	 * also sets the receiver's reach point and shot hint.
	 */
	private void launchBall(int hitter, int kind, int state, int angle,
			int speed, int vertSpeed, boolean predict) {
		// A call does nothing once the ball is dead, or when the same side hit last. This stops
		// one swing from launching the ball twice.
		if (ballInPlay && hitter != lastHitter) {
			spinState[hitter] = 0;
			if (speed > 0)
				lastScore = (speed >> 1) + GameEngine.random(speed >> 3);
			else
				lastScore = 0;
			if (state != 2)
				game.sound.play((byte) (SoundEffects.HIT + GameEngine.random(3)), 255, 1);
			if (state == 3 && lastScore > bestRally[hitter])
				bestRally[hitter] = lastScore;
			// Raising the ball to at least 640 also guarantees that predictLanding's loop ends.
			// Gravity then acts from above 64, so the vertical speed turns negative before the
			// ball gets low.
			if (ballAltitude < 640)
				ballAltitude = 640;
			lastHitter = hitter;
			shotKind = kind;
			ballState = state;
			ballAngle = angle;
			ballSpeed = speed;
			ballVertSpeed = vertSpeed;
			bounceCount = 0;
			spin = 0;
			if (predict) {
				predictLanding();
				int other = hitter + 1 & 0x1;
				targetX[other] = predictedX;
				targetY[other] = predictedY;
				// The receiver aims to stand 480 short of the reach point, on the side it is
				// coming from, so the ball arrives beside it.
				if (playerX[other] < targetX[other])
					targetX[other] -= 480;
				else
					targetX[other] += 480;
				if (!isHuman[other]) {
					if (matchType == 3 && playMode == 2)
						setHint(GameEngine.random(3), 1500);
					else if (other == topSide) {
						// The hint depends on the landing depth in the receiver's half. Under 2016
						// from the net gives hint 0, beyond 5760 gives hint 2, and anything
						// between gives hint 1. The signs flip for the bottom side.
						if (landY < 2016)
							setHint(0, 1500);
						else if (landY > 5760)
							setHint(2, 1500);
						else
							setHint(1, 1500);
					} else if (landY > -2016)
						setHint(0, 1500);
					else if (landY < -5760)
						setHint(2, 1500);
					else
						setHint(1, 1500);
				}
			}
		}
	}

	/**
	 * Angles use 256 steps per turn (wrapped with & 0xff), and movement along x and y is scaled by
	 * >> 8. Gravity takes 32 per frame only while the ball is above 64.
	 */
	private void moveBall() {
		boolean hitWall = false;
		ballX += GameEngine.sin((short) ballAngle) * ballSpeed >> 8;
		ballY += GameEngine.cos((short) ballAngle) * ballSpeed >> 8;
		ballAltitude += ballVertSpeed;
		if (ballAltitude > 64)
			ballVertSpeed -= 32;
		// rebound off the side walls
		if (ballX < -4624 || ballX > 4624) {
			// Bouncing off a side wall mirrors the angle. For example, 40 becomes -40, which the
			// mask later turns into 216.
			if (ballAngle < 64)
				ballAngle = -ballAngle;
			else if (ballAngle < 128)
				ballAngle = 192 - (ballAngle - 64);
			else if (ballAngle < 192)
				ballAngle = 128 - (ballAngle - 128);
			else
				ballAngle = 64 - (ballAngle - 192);
			hitWall = true;
		}
		// rebound off the back wall
		if (ballY > 12480) {
			if (ballAngle < 64)
				ballAngle = 128 - ballAngle;
			else if (ballAngle < 128)
				ballAngle = 128 - ballAngle;
			else if (ballAngle < 192)
				ballAngle = -(ballAngle - 128);
			else
				ballAngle = 128 + (256 - ballAngle);
			hitWall = true;
		}
		if (hitWall) {
			ballAngle &= 0xff;
			// A wall bounce halves the speed and takes one extra step at the new angle, which
			// moves the ball back off the wall.
			ballSpeed >>= 1;
			ballX += GameEngine.sin((short) ballAngle) * ballSpeed >> 8;
			ballY += GameEngine.cos((short) ballAngle) * ballSpeed >> 8;
		}
	}

	// simulates the flight to find where the ball lands and where it can be reached
	private void predictLanding() {
		// Runs moveBall's flight without walls or spin on a copy of the ball's state until it
		// drops below 0, then puts back everything it changed. The angle and speed are only read.
		int savedBallX = ballX;
		int savedAltitude = ballAltitude;
		int savedBallY = ballY;
		int savedVertSpeed = ballVertSpeed;
		do {
			ballX += GameEngine.sin((short) ballAngle) * ballSpeed >> 8;
			ballY += GameEngine.cos((short) ballAngle) * ballSpeed >> 8;
			ballAltitude += ballVertSpeed;
			if (ballAltitude > 64)
				ballVertSpeed -= 32;
		} while (ballAltitude >= 0);
		landX = ballX;
		landY = ballY;
		// The reach point lies past the bounce: 3 more steps for kind 1, 5 for the other kinds,
		// and none for kind 2, the toss, whose reach point is its landing spot.
		if (shotKind != 2) {
			int steps;
			if (shotKind == 1)
				steps = 3;
			else
				steps = 5;
			do {
				ballX += GameEngine.sin((short) ballAngle) * ballSpeed >> 8;
				ballY += GameEngine.cos((short) ballAngle) * ballSpeed >> 8;
			} while (--steps > 0);
		}
		predictedX = ballX;
		predictedY = ballY;
		ballX = savedBallX;
		ballAltitude = savedAltitude;
		ballY = savedBallY;
		ballVertSpeed = savedVertSpeed;
	}

	/**
	 * Projects the court point (x across, y altitude, z depth) into screenX and screenY. It moves
	 * the point to camera space, tilts it by a fixed angle and divides by depth.
	 */
	private void projectToScreen(int x, int y, int z) {
		int tilt = 138;
		z += 29884;
		y -= 16542;
		int depth = z * GameEngine.cos((short) tilt) - y * GameEngine.sin((short) tilt) >> 10;
		int height = y * GameEngine.cos((short) tilt) + z * GameEngine.sin((short) tilt) >> 10;
		// The depth is bumped from 0 to 1 so the divisions below cannot fail.
		if (depth == 0)
			depth++;
		// Positive court x lands to the left of originX.
		screenX = originX - x * 690 / depth;
		screenY = originY - height * 517 / depth;
		screenY += (y + 16542) * 517 / depth;
	}

	/**
	 * Replaces the current message when the new priority is at least the current one. Clearing
	 * with id -1 drops the priority to -1, so the next message of any priority is shown.
	 */
	private void showMessage(int id, int line2, int y, int time,
			int priority) {
		// When an OUT message is showing and a game or set win message arrives, the calling thread
		// sleeps one second before the message is replaced.
		if (messageId == LocalizedStrings.OUT
				&& (id == LocalizedStrings.WON_GAME || id == LocalizedStrings.WON_ROUND)) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}
		if (priority >= messagePriority) {
			messageId = id;
			messageLine2 = line2;
			messageY = y;
			messageTimer = time;
			if (id == -1)
				messagePriority = -1;
			else
				messagePriority = priority;
		}
	}

	/**
	 * A hint index of -1 hides the hint, and drawHud also hides it once hintTimer reaches 0.
	 */
	private void setHint(int index, int time) {
		hintIndex = index;
		hintTimer = time;
	}

	/**
	 * Counts down the hint and message timers. It also decides each frame whether the HUD should
	 * show in full matches.
	 */
	private void updateTimers() {
		if (hintTimer > 0) {
			hintTimer -= game.frameTime;
			if (hintTimer < 0)
				hintTimer = 0;
		}
		if (messageId != -1) {
			messageTimer -= game.frameTime;
			if (messageTimer <= 0) {
				// When resuming, an expiring READY message is followed by START with priority 6;
				// the next expiry then clears both the message and the resuming flag.
				if (resuming && messageId == LocalizedStrings.READY) {
					showMessage(LocalizedStrings.START, -1, game.centerY, 2000, 6);
				} else {
					resuming = false;
					messageId = -1;
					messagePriority = -1;
				}
			}
		}
		// In full matches, the HUD shows while a serve or rally shot has bounced fewer than two
		// times. On screens 140 or shorter it also shows while the bottom player serves; it never
		// shows during phase 0.
		if (matchType < 3) {
			if ((bounceCount < 2 && (ballState == 3 || ballState == 4) || game.screenHeight <= 140
					&& playerState[bottomSide] < 3)
					&& phase != 0)
				showHud = 1;
			else
				showHud = 0;
		}
	}

	private void copyScores() {
		for (int i = 0; i < 2; i++) {
			prevScores[i] = scores[i];
			prevGames[i] = gamesInSet[i];
			prevSets[i] = setsWon[i];
		}
	}

	/**
	 * Draws the scoreboard, the hint icon, and either the current message or the serve speed, in
	 * screen coordinates without the court offset.
	 */
	private void drawHud(Graphics g) {
		int row = 3;
		// The scoreboard is drawn while scoreboardY leaves at least part of it on screen.
		if (scoreboardY > -scoreboardHeight) {
			g.setClip(0, 0, game.screenWidth, game.screenHeight);
			if (matchType == 4 && scoreboardImage != null)
				g.drawImage(scoreboardImage, 0, scoreboardY, 0);
			if (matchType < 3) {
				int setsColumn = game.screenWidth - 11;
				int gamesColumn = game.screenWidth - 23;
				int pointsColumn = game.screenWidth - 44;
				int serveColumn = game.screenWidth - 63;
				int serveOffset = 3;
				if (scoreboardImage != null)
					g.drawImage(scoreboardImage, 0, scoreboardY, 0);
				else {
					g.setColor(0);
					g.fillRect(0, scoreboardY, game.screenWidth, 29);
				}
				g.setFont(font);
				for (int i = 0; i < 2; i++) {
					game.drawText(g, LocalizedStrings.getString(LocalizedStrings.PLAYER_SCAFFORD + playerIndex[i]), 2, scoreboardY
							+ row, 20, -1);
					// Normal points 0 to 4 use consecutive string ids starting at ZERO, while
					// tie-break scores are shown as plain numbers. For example, 103 appears as
					// "3".
					if (prevScores[i] < 100)
						game.drawText(g, LocalizedStrings
								.getString(LocalizedStrings.ZERO + prevScores[i]),
								pointsColumn, scoreboardY + row, 17, -1);
					else
						game.drawText(g, Integer
								.toString(prevScores[i] - 100), pointsColumn, scoreboardY
								+ row, 17, -1);
					game.drawText(g, Integer.toString(prevGames[i]), gamesColumn,
							scoreboardY + row, 17, -1);
					game.drawText(g, Integer.toString(prevSets[i]), setsColumn,
							scoreboardY + row, 20, -1);
					// A 4-pixel red square beside the serving player's row marks the server.
					if (i == server) {
						g.setColor(16711680);
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
						g.fillRect(serveColumn, scoreboardY + row + serveOffset + 5, 4, 4);
					}
					row += game.lineHeight + 2;
				}
			}
			g.setClip(0, 0, 240, 240);
			if (matchType == 3) {
				g.setColor(8421504);
				g.fillRect(0, scoreboardY, game.screenWidth - 1, scoreboardHeight);
				g.setColor(16777215);
				g.drawRect(0, scoreboardY, game.screenWidth - 1, scoreboardHeight);
				int line = 3;
				g.setFont(game.menuFont);
				game.drawText(g, LocalizedStrings.getString(LocalizedStrings.LABEL_SCORE)
						+ Integer.toString(scores[1]), 2, scoreboardY + line, 20,
						-1);
				game.drawText(g, LocalizedStrings.getString(LocalizedStrings.HIGH_SCORE_VALUE)
						+ Integer.toString(game.menu.bestScores[playMode]),
						game.screenWidth - 2, scoreboardY + line, 24, -1);
				if (playMode == 0) {
					line += game.lineHeight + 2;
					g.setFont(game.menuFont);
					game.drawText(g, LocalizedStrings
							.getString(LocalizedStrings.LABEL_TENNIS)
							+ Integer.toString(ballsLeft), 2, scoreboardY + line,
							20, -1);
				}
				if (playMode == 1) {
					// The remaining time is shown as minutes and seconds. For example, 8500 is 8
					// seconds, "0:08", and 60999 is "1:00".
					int seconds = timeLeft / 1000;
					int minutes = seconds / 60;
					int remainder = seconds % 60;
					String string;
					if (remainder > 9)
						string = minutes + ":" + remainder;
					else if (remainder > 0)
						string = minutes + ":0" + remainder;
					else
						string = minutes + ":00";
					int timeLine = line + (game.lineHeight + 1);
					game.drawText(g, string, game.screenWidth - 2, scoreboardY
							+ timeLine, 24, -1);
				}
			}
		}
		// The hint icon shows when help is on, or always in practice mode 2, but never in target
		// practice, where the icon marks the target instead.
		if (!(matchType == 3 && playMode == 0)
				&& (game.menu.helpOn || matchType == 3 && playMode == 2)
				&& hintIndex != -1 && hintTimer > 0 && helpIcons != null) {
			int iconY = game.centerY - (helpIconHeight >> 1);
			g.setClip(4, iconY, helpIconWidth, helpIconHeight);
			g.drawImage(helpIcons, 4 - helpIconWidth * hintIndex, iconY, 20);
		}
		// The message box is 22 pixels tall for one line and 50 for two, and 138 pixels wide,
		// centred.
		if (messageId != -1) {
			if (messageLine2 != -1) {
				g.setColor(0);
				g.fillRect(game.centerX - 69, messageY - 15, 138, 50);
			} else {
				g.setColor(0);
				g.fillRect(game.centerX - 69, messageY - 15, 138, 22);
			}
			game.drawText(g, LocalizedStrings.getString(messageId), game.centerX,
					messageY - 15, 17, 16777215);
			if (messageLine2 != -1) {
				game.drawText(g, LocalizedStrings.getString(messageLine2),
						game.centerX, messageY - 15
								+ (game.lineHeight + (game.lineHeight >> 1)), 17, 16777215);
			}
		} else if (ballState == 3 && !isHuman[server] && bounceCount < 2) {
			g.setColor(0);
			g.fillRect(game.centerX - 69, game.centerY - 10, 138, 22);
			String string = Integer.toString(lastScore)
					+ LocalizedStrings.getString(LocalizedStrings.UNIT_MPH);
			game.drawText(g, string, game.centerX, game.centerY - 10, 17, 16777215);
		}
	}

	/**
	 * Drives player index 0 as a ball machine. State 0 feeds a ball and state 3 waits until the
	 * mode's rule says to feed again.
	 */
	private void updateBallMachine() {
		if (!(matchType == 4 && subMode == 0)) {
			int machine = 0;
			switch (playerState[machine]) {
			case 0:
				ballInPlay = true;
				lastHitter = -1;
				ballAltitude = 640;
				ballY = 7487;
				if (matchType != 4 || subMode != 2) {
					ballX = 0;
					// The machine feeds from the far baseline (Y 7487) with ballInPlay set and
					// lastHitter cleared, so that launchBall's guard accepts the shot.
					launchBall(machine, 3, 3, 118 + GameEngine.random(20), 180, 144, true);
				} else {
					ballX = savedX;
					int aimX = -1296 + GameEngine.random(2592);
					// drawn but not used; keeps the random sequence
					int unusedDepth = -(1872 + GameEngine.random(3744));
					int aimY = -2016;
					int speed = 170 + GameEngine.random(15);
					launchBall(machine, 1, 3, GameEngine.angleTo(aimX - ballX, ballY
							- aimY), speed, 200, true);
				}
				powerShot = false;
				throwReady = false;
				ballsLeft--;
				playerState[machine] = 3;
				break;
			case 3:
				// In target practice, each dead ball uses up a feed until ballsLeft reaches 0, and
				// then the session ends.
				if (matchType == 3 && playMode == 0) {
					if (ballState == 0) {
						if (ballsLeft == 0)
							endRally();
						else {
							playerState[machine] = 0;
							powerShot = false;
						}
					}
					// A new target is chosen once per ball. throwReady blocks more picks until the
					// next feed clears it.
					if ((ballState == 0 || bounceCount > 1) && !throwReady
							&& ballsLeft > 0) {
						throwReady = true;
						targetCameraX = -2592
								+ GameEngine.random(5184);
						targetCameraY = 5760;
					}
				} else if (matchType == 3 && playMode == 1) {
					// In timed practice, the next ball comes once the return travels 1600 past the
					// bottom player's Y, or once the machine's own ball dies or bounces twice.
					if (lastHitter == bottomSide
							&& ballY > playerY[bottomSide] + 1600
							|| lastHitter == topSide
							&& (ballState == 0 || bounceCount > 1)) {
						playerState[machine] = 0;
					}
				} else if (matchType == 4 && subMode == 2) {
					// In mode 4 subMode 2, the next ball comes when the ball passes far into the
					// top half (over 10688) or bounces twice there, or dies in the bottom half.
					if (ballY > 0 && (ballY > 10688 || bounceCount > 1)
							|| ballY < 0 && ballState == 0)
						playerState[machine] = 0;
					// The machine follows the ball's x, within ±3456, so the next feed and the
					// machine sprite start where the ball last was.
					if (ballX > -3456 && ballX < 3456)
						savedX = ballX;
				} else if (ballState == 0)
					playerState[machine] = 0;
				break;
			}
		}
	}

	public boolean paused = false;
	private boolean resuming = false;
	private final GameEngine game;
	public boolean matchOver = false;
	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int originX;
	private int originY;
	/**
	 * Output of projectToScreen, read by its callers before the next projection overwrites it.
	 */
	private int screenX;
	private int screenY;
	private int barX;
	/**
	 * Reset to -1 at the start of each paint; a drawn serving player sets it for the power bar.
	 */
	private int barY;
	/**
	 * Playback type per animation: 2 is ping-pong, 1 runs backward, and 0 runs forward with a
	 * wrap.
	 */
	private static final int[] animTypes = { 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 0 };
	/**
	 * Serve half and side, 1 to 4; see prepareServe, startRally and the service-box test in
	 * updateBall.
	 */
	private int facing = 1;
	public int phase = 0;
	public int matchType = 0;
	public int opponentLevel = 0;
	public int courtIndex = 0;
	public int playMode = 0;
	public int subMode = 0;
	/**
	 * Ratings per character, indexed by playerIndex. They shape serve power, shot speed, run step
	 * and recovery cooldown.
	 */
	public short[] speedTable = { 7, 9, 9, 11, 7, 5, 9, 11, 9, 9, 5, 3, 9, 7,
			7, 7 };
	public short[] reachTable = { 11, 9, 7, 5, 11, 9, 9, 5, 7, 7, 7, 9, 5, 3,
			7, 5 };
	public short[] powerTable = { 9, 7, 11, 7, 5, 5, 7, 9, 9, 9, 7, 5, 7, 5,
			7, 5 };
	public short[] accuracyTable = { 11, 9, 7, 7, 7, 9, 9, 7, 7, 5, 7, 7, 5, 3,
			5, 3 };
	private boolean imagesLoaded = false;
	public Image netImage;
	private int netY;
	public Image[] courtImages = new Image[4];
	public int courtHeight;
	private static final String[] courtImageNames = { "Clay_176x208",
			"Blue_176x208", "Grass_176x208", "Synth_176x208" };
	public Image scoreboardImage;
	public Image playerTop1;
	public Image playerTop2;
	public Image playerBottom1;
	public Image playerBottom2;
	private Image helpIcons;
	private int helpIconWidth;
	private int helpIconHeight;
	private Image barImage;
	private int barWidth;
	private int barHeight;
	private int shotPower = 0;
	private Image umpireImage;
	private int umpireWidth;
	private int umpireHeight;
	private int umpireX;
	private int umpireY;
	private Image ballBoyImage;
	private int ballBoyWidth;
	private int ballBoyHeight;
	private int ballBoyX;
	private int ballBoyY;
	private Image machineImage;
	private int machineWidth;
	private int machineHeight;
	public Image ballImage;
	private int ballWidth;
	private int ballHeight;
	private int[] prevScores = { 0, 0 };
	private int[] prevGames = { 0, 0 };
	private int[] prevSets = { 0, 0 };
	private int messagePriority = 0;
	private int messageId = -1;
	private int messageLine2 = -1;
	private int messageY = 0;
	private int messageTimer = 0;
	private int hintIndex = 0;
	private int hintTimer = 0;
	private int showHud = 0;
	private int scoreboardY = 0;
	private int scoreboardHeight;
	private int serveDelay = 0;
	private int pointTimer = 0;
	private int celebrateTimer = 0;
	public int matchLengthIndex = 0;
	public int setNumber = 0;
	/**
	 * Sets needed to win, indexed by matchLengthIndex.
	 */
	private static final int[] setsToWin = { 1, 2, 3 };
	private boolean decidingSet = false;
	private boolean tieBreak = false;
	private int timesAtServe = 0;
	private int lastServer = 0;
	private int topSide = 0;
	private int bottomSide = 0;
	private int server = 0;
	private int faultCount = 0;
	private int lastHitter = 0;
	private boolean pointStarted = false;
	private int serveTimer = 0;
	private int timeLeft = 0;
	private int ballsLeft = 0;
	private boolean throwReady = false;
	private int savedX;
	private int cameraX = 0;
	private int cameraY = 0;
	private int targetCameraX = 0;
	private int targetCameraY = 0;
	public int[] playerIndex = { 0, 0 };
	private int[] playerState = { 0, 0 };
	private int[] playerX = { 0, 0 };
	private int[] playerY = { 0, 0 };
	private int[] targetX = { 0, 0 };
	private int[] targetY = { 0, 0 };
	private int[] shotType = { 0, 0 };
	private int[] animId = { 0, 0 };
	private int[] animStep = { 0, 0 };
	private int[] animFrame = { 0, 0 };
	private int[] cooldown = { 0, 0 };
	/**
	 * Players with isHuman false take their actions from the keys; those with isHuman true choose
	 * actions automatically in chooseAction.
	 */
	private boolean[] isHuman = { true, false };
	/**
	 * Points per player: 0 to 4 in normal games, 100 and up in tie-breaks, and a running total in
	 * practice.
	 */
	public int[] scores = { 0, 0 };
	private int[] gamesInSet = { 0, 0 };
	private int[] setsWon = { 0, 0 };
	private boolean[] wantsLeft = { false, false };
	private boolean[] wantsRight = { false, false };
	private boolean[] wantsBack = { false, false };
	private boolean[] wantsForward = { false, false };
	private boolean[] wantsHit = { false, false };
	private boolean[] wantsLob = { false, false };
	private boolean[] wantsDrop = { false, false };
	private boolean[] spinDown = { false, false };
	private boolean[] spinUp = { false, false };
	private int[] spinState = { 0, 0 };
	/**
	 * Spin added per frame of spin key, indexed by shotType.
	 */
	private int[] spinTable = { 76, 256, 128, 0, 204 };
	private int spin;
	private boolean hitPending;
	public int[] bestRally = { 0, 0 };
	public int[] errors = { 0, 0 };
	public int[][] setScores = new int[6][2];
	private int ballState = 0;
	private int shotKind = 0;
	private boolean powerShot = false;
	private int ballX = 0;
	private int ballAltitude = 0;
	private int ballY = 0;
	private int landX = 0;
	private int landY = 0;
	private int predictedX = 0;
	private int predictedY = 0;
	private int ballAngle = 0;
	private int ballSpeed = 0;
	private int ballVertSpeed = 0;
	private int bounceCount = 0;
	private boolean ballInPlay = false;
	public int lastScore = 0;
	private int trailIndex;
	private int[] trailX = new int[8];
	private int[] trailY = new int[8];
	/**
	 * Sprite rows: source x, source y, width, height, screen x offset, screen y offset, and sheet
	 * (0 for the first image, 1 for the second).
	 */
	private static final int[][] topFrames = {
			{ 0, 0, 16, 47, 11, 0, 0 }, { 16, 0, 15, 47, 12, 0, 0 },
			{ 31, 0, 16, 47, 12, 0, 0 }, { 47, 0, 19, 47, 8, 0, 0 },
			{ 66, 0, 24, 47, 3, 0, 0 }, { 90, 0, 27, 47, 1, 0, 0 },
			{ 117, 0, 23, 47, 5, 0, 0 }, { 0, 47, 23, 47, 5, 0, 0 },
			{ 23, 47, 17, 47, 13, 0, 0 }, { 40, 47, 16, 47, 12, 0, 0 },
			{ 56, 47, 18, 47, 14, 0, 0 }, { 74, 47, 18, 47, 14, 0, 0 },
			{ 92, 47, 23, 47, 14, 0, 0 }, { 115, 47, 16, 47, 14, 0, 0 },
			{ 0, 94, 15, 47, 13, 0, 0 }, { 15, 94, 18, 47, 11, 0, 0 },
			{ 33, 94, 15, 47, 13, 0, 0 }, { 48, 94, 18, 47, 10, 0, 0 },
			{ 66, 94, 18, 47, 10, 0, 0 }, { 84, 94, 18, 47, 11, 0, 0 },
			{ 102, 94, 17, 47, 12, 0, 0 }, { 119, 94, 14, 47, 14, 0, 0 },
			{ 0, 0, 17, 47, 11, 0, 1 }, { 17, 0, 19, 47, 8, 0, 1 },
			{ 36, 0, 25, 47, 3, 0, 1 }, { 61, 0, 23, 47, 7, 0, 1 },
			{ 84, 0, 21, 47, 10, 0, 1 }, { 105, 0, 15, 47, 13, 0, 1 },
			{ 120, 0, 16, 47, 12, 0, 1 }, { 0, 47, 17, 47, 10, 0, 1 },
			{ 17, 47, 24, 47, 10, 0, 1 }, { 41, 47, 23, 47, 11, 0, 1 },
			{ 64, 47, 22, 47, 12, 0, 1 }, { 86, 47, 23, 47, 10, 0, 1 },
			{ 109, 47, 23, 47, 5, 0, 1 }, { 0, 94, 22, 47, 4, 0, 1 },
			{ 22, 94, 23, 47, 4, 0, 1 }, { 45, 94, 24, 47, 4, 0, 1 },
			{ 69, 94, 19, 47, 11, 0, 1 }, { 88, 94, 19, 47, 13, 0, 1 },
			{ 107, 94, 18, 47, 11, 0, 1 }, { 125, 94, 19, 47, 11, 0, 1 } };
	private static final int[][] bottomFrames = {
			{ 0, 0, 19, 55, 9, 0, 0 }, { 19, 0, 17, 55, 11, 0, 0 },
			{ 36, 0, 17, 55, 12, 0, 0 }, { 53, 0, 21, 55, 12, 0, 0 },
			{ 74, 0, 27, 55, 12, 0, 0 }, { 101, 0, 33, 55, 12, 0, 0 },
			{ 134, 0, 36, 55, 9, 0, 0 }, { 170, 0, 25, 55, 6, 0, 0 },
			{ 0, 55, 17, 55, 11, 0, 0 }, { 17, 55, 17, 55, 11, 0, 0 },
			{ 34, 55, 20, 55, 5, 0, 0 }, { 54, 55, 26, 55, 0, 0, 0 },
			{ 80, 55, 24, 55, 3, 0, 0 }, { 104, 55, 16, 55, 11, 0, 0 },
			{ 120, 55, 16, 55, 11, 0, 0 }, { 136, 55, 17, 55, 11, 0, 0 },
			{ 153, 55, 21, 55, 10, 0, 0 }, { 174, 55, 21, 55, 7, 0, 0 },
			{ 0, 110, 20, 55, 7, 0, 0 }, { 20, 110, 23, 55, 6, 0, 0 },
			{ 43, 110, 17, 55, 9, 0, 0 }, { 60, 110, 16, 55, 11, 0, 0 },
			{ 76, 110, 16, 55, 12, 0, 0 }, { 92, 110, 18, 55, 12, 0, 0 },
			{ 110, 110, 25, 55, 12, 0, 0 }, { 135, 110, 22, 55, 8, 0, 0 },
			{ 157, 110, 19, 55, 6, 0, 0 }, { 176, 110, 17, 55, 8, 0, 0 },
			{ 193, 110, 16, 55, 12, 0, 0 }, { 0, 0, 16, 55, 12, 0, 1 },
			{ 16, 0, 30, 55, 6, 0, 1 }, { 46, 0, 27, 55, 8, 0, 1 },
			{ 73, 0, 24, 55, 11, 0, 1 }, { 97, 0, 27, 55, 9, 0, 1 },
			{ 124, 0, 30, 55, 9, 0, 1 }, { 154, 0, 27, 55, 10, 0, 1 },
			{ 181, 0, 24, 55, 10, 0, 1 }, { 0, 55, 27, 55, 9, 0, 1 },
			{ 27, 55, 17, 55, 10, 0, 1 }, { 44, 55, 15, 55, 12, 0, 1 },
			{ 59, 55, 16, 55, 12, 0, 1 }, { 75, 55, 14, 55, 13, 0, 1 },
			{ 89, 55, 18, 55, 10, 0, 1 }, { 107, 55, 19, 55, 9, 0, 1 },
			{ 126, 55, 21, 55, 8, 0, 1 }, { 147, 55, 22, 55, 7, 0, 1 },
			{ 169, 55, 24, 55, 12, 0, 1 }, { 0, 110, 28, 55, 12, 0, 1 },
			{ 28, 110, 29, 55, 10, 0, 1 }, { 57, 110, 28, 55, 11, 0, 1 },
			{ 85, 110, 30, 55, 11, 0, 1 }, { 115, 110, 20, 55, 12, 0, 1 },
			{ 135, 110, 18, 55, 12, 0, 1 }, { 153, 110, 19, 55, 12, 0, 1 },
			{ 172, 110, 18, 55, 12, 0, 1 }, { 190, 110, 18, 55, 12, 0, 1 } };
	/**
	 * First frame row of each animation in the frame tables, with animLengths giving the count.
	 * Animation 11 uses rows 51 to 55, the last rows of bottomFrames.
	 */
	private static final int[] frameOffsets = { 0, 3, 10, 16, 23, 30, 34, 38,
			42, 42, 46, 51 };
	private static final int[] animLengths = { 3, 7, 6, 7, 7, 4, 4, 4, 4, 4, 5,
			5 };
	/**
	 * Amount added to animFrame each frame. With 16 per frame, a speed of 10 shows a new frame
	 * about every 1.6 updates.
	 */
	private static final int[] animSpeeds = { 4, 10, 9, 10, 10, 10, 10, 10, 10,
			10, 5, 5 };

	/**
	 * originY starts at -19 so the projections made in loadImages can add the court-centring
	 * offset to it.
	 */
	public TennisMatch(GameEngine gameengine) {
		game = gameengine;
		originX = game.centerX;
		originY = -19;
		scoreboardHeight = (game.lineHeight << 1) + 6;
	}

}
