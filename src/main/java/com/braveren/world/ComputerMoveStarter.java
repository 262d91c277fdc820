/*
 * A Runnable that puts a new ComputerAnimationListener2 on the shared white-move animation; that
 * listener reaches this object's owner to finish placing.
 */
package com.braveren.world;

/**
 * 电脑走棋动画的启动器
 */
final class ComputerMoveStarter implements Runnable {

	/**
	 * 准备添加监听器的ComputerPlayer对象
	 */
	final ComputerPlayer owner;
	
	/**
	 * ComputerMoveStarter的构造函数
	 * @param owner 拥有此ComputerMoveStarter对象的ComputerPlayer类
	 */
	ComputerMoveStarter(ComputerPlayer owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		BoardView.whiteMoveAnim.setAnimationListener(new ComputerAnimationListener2(this));
	}

}
