/*
 * Declares an activity class with no behaviour of its own.
 */
package com.evberix.rbmsv3.ui.home.report

import androidx.appcompat.app.AppCompatActivity

class HomeReportBedActivity : AppCompatActivity()
