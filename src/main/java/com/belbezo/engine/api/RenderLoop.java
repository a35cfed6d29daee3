package com.belbezo.engine.api;

/**
 * Adds no members. FrameWrapper implements it, and GameEngine.getAudio returns this type.
 */
public interface RenderLoop extends GameLifecycle
{
}
