// Stand-in for the Firebase SDK (not the real thing): every source reads the in-memory store.
package com.google.firebase.firestore

enum class Source { DEFAULT, SERVER, CACHE }
