package com.belbezo.engine.api;

/**
 * Adds no members. getGameListener returns it, and the console keyword "glm" reaches it.
 */
public interface Updatable extends GameLifecycle{
}
