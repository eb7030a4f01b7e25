/*
 * Declares an empty public class with no fields or methods.
 */
package repository;

public class GameListRepository {
}
