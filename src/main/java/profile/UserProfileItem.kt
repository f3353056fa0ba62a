package profile

/** A row of the user's profile (ResponseUserProfileDomain is one); a marker with no members. */
interface UserProfileItem
