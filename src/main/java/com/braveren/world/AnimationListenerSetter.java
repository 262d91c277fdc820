/*
 * A Runnable that, when run, replaces the listener of the shared black-move animation with a new
 * HumanAnimationListener built around this object.
 */
package com.braveren.world;

/**
 * 人类走棋动画的重设监听器
 */
final class AnimationListenerSetter implements Runnable {
	
	/**
	 * 拥有此AnimationListenerSetter对象的人类玩家
	 */
	final HumanPlayer holder;
	
	/**
	 * AnimationListenerSetter的构造函数
	 * @param holder 拥有此AnimationListenerSetter对象的人类玩家
	 */
	AnimationListenerSetter(HumanPlayer holder){
		this.holder=holder;
	}
	
	@Override
	public void run() {
		BoardView.blackMoveAnim.setAnimationListener(new HumanAnimationListener(this));
	}
	
}
