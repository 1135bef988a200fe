package com.alrenex.fiveminutejournal.god

/** Posted on the default EventBus to ask MainActivity to start Google sign-in. */
class GoogleSignInEvent
