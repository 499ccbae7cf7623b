package savedstate;

/**
 * Marks an owner of saved state.
 */
public interface SavedStateOwner {
}
