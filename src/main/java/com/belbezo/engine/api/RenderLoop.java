package com.belbezo.engine.api;

/**
 * Adds no members. FrameWrapper implements it, and GameEngine.getRenderLoop returns this type.
 */
public interface RenderLoop extends GameLifecycle
{
}
