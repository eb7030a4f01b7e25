/*
 * Empty abstract base type that declares no fields or methods of its own.
 */
package com.prisario.photoeditor.manager.save;

public abstract class AbstractSaveDestination {
}
