package com.belbezo.engine.api;

/**
 * Adds no members. getInput returns it, and the console keyword "glm" reaches it.
 */
public interface Updatable extends GameLifecycle{
}
