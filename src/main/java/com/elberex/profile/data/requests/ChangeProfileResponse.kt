package com.elberex.profile.data.requests

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ProfileBean

/**
 * Answer to POST user: on success the changed profile, on failure the server's error code.
 */
class ChangeProfileResponse : BaseElberexBean<ChangeProfileResponse.Profile, Any>() {
    class Profile(val profile: ProfileBean)
}
