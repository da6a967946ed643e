package com.ly.game.base;

//抽象类实体
public abstract class Entity { 
}
