/*
 * Holds one settings record read from and written to Cloud Firestore through its reflection-based
 * class mapper. Each annotated property is mapped to a snake_case document field, so Kotlin names
 * can differ from the stored keys. Every property is nullable with a null default, which gives the
 * no-argument constructor the mapper needs and leaves absent fields as null.
 */
package com.evberix.rbmsv3

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

/**
 * Keep stops code shrinking from removing or renaming the getters and setters that the mapper
 * finds by reflection. PropertyName is applied to both getter and setter because the mapper reads
 * those accessors, not the constructor parameter or backing field. Without the setter target,
 * reads would fail to fill properties whose stored keys differ. settingKey has no annotation, so
 * it maps to a field with its own name.
 */
@Keep
data class AppSettings (

    @get:PropertyName("app_version") @set:PropertyName("app_version")
    var appVersion: String? = null,

    @get:PropertyName("app_version_fileName") @set:PropertyName("app_version_fileName")
    var appVersionFileName: String? = null,

    @get:PropertyName("app_version_link") @set:PropertyName("app_version_link")
    var appVersionLink: String? = null,

    @get:PropertyName("app_version_message") @set:PropertyName("app_version_message")
    var appVersionMessage: String? = null,

    @get:PropertyName("app_version_title") @set:PropertyName("app_version_title")
    var appVersionTitle: String? = null,

    @get:PropertyName("location_distance") @set:PropertyName("location_distance")
    var locationDistance: Long? = null,

    @get:PropertyName("location_lat") @set:PropertyName("location_lat")
    var locationLat: Long? = null,

    @get:PropertyName("location_long") @set:PropertyName("location_long")
    var locationLong: Long? = null,

    @get:PropertyName("location_status") @set:PropertyName("location_status")
    var locationStatus: String? = null,

    @get:PropertyName("login_wallpaper") @set:PropertyName("login_wallpaper")
    var loginWallpaper: String? = null,

    @get:PropertyName("main_banner") @set:PropertyName("main_banner")
    var mainBanner: String? = null,

    var settingKey: String? = null,

    @get:PropertyName("system_about") @set:PropertyName("system_about")
    var systemAbout: String? = null,

    @get:PropertyName("system_company") @set:PropertyName("system_company")
    var systemCompany: String? = null,

    @get:PropertyName("system_developer") @set:PropertyName("system_developer")
    var systemDeveloper: String? = null,

    @get:PropertyName("system_software") @set:PropertyName("system_software")
    var systemSoftware: String? = null,

    @get:PropertyName("system_title") @set:PropertyName("system_title")
    var systemTitle: String? = null,

    @get:PropertyName("system_version") @set:PropertyName("system_version")
    var systemVersion: String? = null,

    @get:PropertyName("system_year") @set:PropertyName("system_year")
    var systemYear: Long? = null,

    @get:PropertyName("welcome_wallpaper1") @set:PropertyName("welcome_wallpaper1")
    var welcomeWallpaper1: String? = null,

    @get:PropertyName("welcome_wallpaper2") @set:PropertyName("welcome_wallpaper2")
    var welcomeWallpaper2: String? = null,

    @get:PropertyName("welcome_wallpaper3") @set:PropertyName("welcome_wallpaper3")
    var welcomeWallpaper3: String? = null,

    @get:PropertyName("zStamp") @set:PropertyName("zStamp")
    var zStamp: Long? = null
)
