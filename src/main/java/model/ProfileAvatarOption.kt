package model

/** An option of the profile picture sheet: its place, its text and its icon (ids of res.PlateDetailsResult, res.AvatarKind). */
data class ProfileAvatarOption(val order: Int, val title: Int, val kind: Int)
