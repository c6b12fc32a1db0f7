/*
 * Wraps the view tree of the fragment_request_data_profile layout in one object whose final fields
 * point at each required view, so callers reach views without their own findViewById calls.
 * inflate builds the tree with a LayoutInflater and hands its root to bind. bind looks up every id
 * below that root in a fixed order and, if all are found, passes the results to the constructor,
 * which only stores them. If any id is absent, bind throws a NullPointerException naming the first
 * missing id, so bind never returns a partial binding. Most views come in ten parallel groups
 * marked by the suffixes Can, Con, Don1, Don2, Mai, New, Ong, Pen, Rea and Vac.
 */
package com.evberix.rbmsv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.evberix.rbmsv3.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds no logic beyond lookup: every field is final, so no reference changes after construction,
 * and nothing here listens to or alters the views. Two instances bound to the same root hold the
 * same view objects, so a change made through one is seen through the other.
 */
public final class FragmentRequestDataProfileBinding {
  /**
   * The root of the bound tree, typed as CoordinatorLayout because bind casts its argument to that
   * type. A root of any other class makes bind throw ClassCastException at its final return, after
   * every child lookup has already succeeded.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * One bottom strip per group suffix, ten in all, with New included even though New has no fab or
   * fab label. Each field is fetched by its matching id in bind, for example bottomStripCan from
   * R.id.bottomStrip_Can, so an id renamed in the layout must also be renamed in that lookup.
   */
  @NonNull
  public final LinearLayout bottomStripCan;

  @NonNull
  public final LinearLayout bottomStripCon;

  /**
   * Digits in a suffix stay as they are in both id and field, so bottomStrip_Don1 binds to
   * bottomStripDon1 and Don1 sorts before Don2 in every group list.
   */
  @NonNull
  public final LinearLayout bottomStripDon1;

  @NonNull
  public final LinearLayout bottomStripDon2;

  @NonNull
  public final LinearLayout bottomStripMai;

  @NonNull
  public final LinearLayout bottomStripNew;

  @NonNull
  public final LinearLayout bottomStripOng;

  @NonNull
  public final LinearLayout bottomStripPen;

  @NonNull
  public final LinearLayout bottomStripRea;

  @NonNull
  public final LinearLayout bottomStripVac;

  /**
   * Ten CardView holders, one per suffix, bound right after the ten bottom strips. The field name
   * drops the underscore of the id: cardViewDetail_CanRequestStage becomes
   * cardViewDetailCanRequestStage, so bind uses the id spelling while callers use the field
   * spelling.
   */
  @NonNull
  public final CardView cardViewDetailCanRequestStage;

  @NonNull
  public final CardView cardViewDetailConRequestStage;

  @NonNull
  public final CardView cardViewDetailDon1RequestStage;

  @NonNull
  public final CardView cardViewDetailDon2RequestStage;

  @NonNull
  public final CardView cardViewDetailMaiRequestStage;

  /**
   * The New card sits in alphabetical place between Mai and Ong, like every other New view,
   * although New differs from its neighbours by lacking a fab.
   */
  @NonNull
  public final CardView cardViewDetailNewRequestStage;

  @NonNull
  public final CardView cardViewDetailOngRequestStage;

  @NonNull
  public final CardView cardViewDetailPenRequestStage;

  @NonNull
  public final CardView cardViewDetailReaRequestStage;

  @NonNull
  public final CardView cardViewDetailVacRequestStage;

  /**
   * A LinearLayout with no group suffix. bind checks it right after the ten cards, so if both it
   * and cardViewDetail_VacRequestStage were missing, the error would name the card.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Declared as plain View, so any widget class under this id is accepted. It is the only divider
   * field and carries the New suffix; none of the other nine groups has a divider.
   */
  @NonNull
  public final View dividerResponseNew;

  /**
   * One of two standalone TextViews checked just before the fabs. Both are required, so a layout
   * without either of them cannot be bound at all.
   */
  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final TextView errorTextView;

  /**
   * Group fabs exist for nine suffixes only, fabCan through fabVac with no fabNew, so code that
   * loops over all ten groups must skip New when touching fabs or their labels.
   */
  @NonNull
  public final FloatingActionButton fabCan;

  @NonNull
  public final FloatingActionButton fabCon;

  @NonNull
  public final FloatingActionButton fabDon1;

  @NonNull
  public final FloatingActionButton fabDon2;

  @NonNull
  public final FloatingActionButton fabMai;

  /**
   * The only fab without a group suffix. Alphabetical order puts it between fabMai and fabOng,
   * which is also where bind looks it up, so a missing fab_main is reported only when fab_can
   * through fab_mai are all present.
   */
  @NonNull
  public final FloatingActionButton fabMain;

  @NonNull
  public final FloatingActionButton fabOng;

  @NonNull
  public final FloatingActionButton fabPen;

  @NonNull
  public final FloatingActionButton fabRea;

  @NonNull
  public final FloatingActionButton fabVac;

  /**
   * Icons cover all ten suffixes including New, unlike the fabs and fab labels, which cover nine.
   */
  @NonNull
  public final ImageView iconCan;

  @NonNull
  public final ImageView iconCon;

  @NonNull
  public final ImageView iconDon1;

  @NonNull
  public final ImageView iconDon2;

  @NonNull
  public final ImageView iconMai;

  /**
   * iconNew is the only visual element New has besides its strips, card, divider and text views;
   * there is no fab or fab label to pair it with.
   */
  @NonNull
  public final ImageView iconNew;

  @NonNull
  public final ImageView iconOng;

  @NonNull
  public final ImageView iconPen;

  @NonNull
  public final ImageView iconRea;

  @NonNull
  public final ImageView iconVac;

  /**
   * Fab labels match the nine group fabs one to one, for example labelFabCan with fabCan. There is
   * no label for fabMain and none for New.
   */
  @NonNull
  public final TextView labelFabCan;

  @NonNull
  public final TextView labelFabCon;

  @NonNull
  public final TextView labelFabDon1;

  @NonNull
  public final TextView labelFabDon2;

  @NonNull
  public final TextView labelFabMai;

  @NonNull
  public final TextView labelFabOng;

  @NonNull
  public final TextView labelFabPen;

  @NonNull
  public final TextView labelFabRea;

  @NonNull
  public final TextView labelFabVac;

  /**
   * Left strips, like bottom strips, exist for every suffix, ten in all; the two sets pair up by
   * suffix, as leftStripPen with bottomStripPen.
   */
  @NonNull
  public final LinearLayout leftStripCan;

  @NonNull
  public final LinearLayout leftStripCon;

  @NonNull
  public final LinearLayout leftStripDon1;

  @NonNull
  public final LinearLayout leftStripDon2;

  @NonNull
  public final LinearLayout leftStripMai;

  @NonNull
  public final LinearLayout leftStripNew;

  @NonNull
  public final LinearLayout leftStripOng;

  @NonNull
  public final LinearLayout leftStripPen;

  @NonNull
  public final LinearLayout leftStripRea;

  @NonNull
  public final LinearLayout leftStripVac;

  /**
   * Checked after the ten left strips; if it were missing, bind would stop before main,
   * speedDialContainer and swipeRefreshLayout are even looked up.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * A NestedScrollView whose field name and id are both main. It shares nothing with fabMain,
   * which is a separate button with id fab_main.
   */
  @NonNull
  public final NestedScrollView main;

  /**
   * A LinearLayout required by bind; its lookup comes after main and before swipeRefreshLayout.
   */
  @NonNull
  public final LinearLayout speedDialContainer;

  /**
   * Found by searching below the root like every other child, so it may sit at any depth in the
   * tree; if two views shared its id, only the first one the search reaches would be bound.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * First of six unsuffixed label TextViews, running from admission source to building. Their ids
   * keep a snake_case tail, such as textViewAdmission_source_label, which the field names drop.
   */
  @NonNull
  public final TextView textViewAdmissionSourceLabel;

  @NonNull
  public final TextView textViewBedLabel;

  @NonNull
  public final TextView textViewBedStatusLabel;

  @NonNull
  public final TextView textViewBedTreatmentLabel;

  @NonNull
  public final TextView textViewBranchLabel;

  @NonNull
  public final TextView textViewBuildingLabel;

  /**
   * Each suffix owns the same six TextViews in this order: response label, response remarks,
   * response type notification message, user full name, user type label and zUpDateTime. Ten
   * suffixes times six views gives sixty such fields, declared and bound by suffix in alphabetical
   * order.
   */
  @NonNull
  public final TextView textViewCanResponseLabel;

  @NonNull
  public final TextView textViewCanResponseRemarks;

  @NonNull
  public final TextView textViewCanResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewCanUserFullName;

  @NonNull
  public final TextView textViewCanUserTypeLabel;

  /**
   * The per-group zUpDateTime view; the lower-case z after the id's underscore becomes a capital Z
   * here, so the id textViewCan_zUpDateTime is reached as this field.
   */
  @NonNull
  public final TextView textViewCanZUpDateTime;

  /**
   * The Con set is bound immediately after the six Can views, so a gap in it is reported before
   * any Don1 view is examined.
   */
  @NonNull
  public final TextView textViewConResponseLabel;

  @NonNull
  public final TextView textViewConResponseRemarks;

  @NonNull
  public final TextView textViewConResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewConUserFullName;

  @NonNull
  public final TextView textViewConUserTypeLabel;

  @NonNull
  public final TextView textViewConZUpDateTime;

  /**
   * Don1 and Don2 keep their digits unchanged, for example the id textViewDon1_zUpDateTime maps to
   * the field textViewDon1ZUpDateTime.
   */
  @NonNull
  public final TextView textViewDon1ResponseLabel;

  @NonNull
  public final TextView textViewDon1ResponseRemarks;

  @NonNull
  public final TextView textViewDon1ResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewDon1UserFullName;

  @NonNull
  public final TextView textViewDon1UserTypeLabel;

  @NonNull
  public final TextView textViewDon1ZUpDateTime;

  @NonNull
  public final TextView textViewDon2ResponseLabel;

  @NonNull
  public final TextView textViewDon2ResponseRemarks;

  @NonNull
  public final TextView textViewDon2ResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewDon2UserFullName;

  @NonNull
  public final TextView textViewDon2UserTypeLabel;

  @NonNull
  public final TextView textViewDon2ZUpDateTime;

  /**
   * An unsuffixed label that sits among the group views only because Floor sorts between Don2 and
   * Mai; it is not part of either set.
   */
  @NonNull
  public final TextView textViewFloorLabel;

  @NonNull
  public final TextView textViewMaiResponseLabel;

  @NonNull
  public final TextView textViewMaiResponseRemarks;

  @NonNull
  public final TextView textViewMaiResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewMaiUserFullName;

  @NonNull
  public final TextView textViewMaiUserTypeLabel;

  @NonNull
  public final TextView textViewMaiZUpDateTime;

  /**
   * New has the full six TextViews plus an icon, two strips and a card, but no fab or fab label,
   * and it alone has a divider, dividerResponseNew.
   */
  @NonNull
  public final TextView textViewNewResponseLabel;

  @NonNull
  public final TextView textViewNewResponseRemarks;

  @NonNull
  public final TextView textViewNewResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewNewUserFullName;

  @NonNull
  public final TextView textViewNewUserTypeLabel;

  @NonNull
  public final TextView textViewNewZUpDateTime;

  /**
   * Another unsuffixed label placed here only by sort order, between the New set and the Ong set.
   */
  @NonNull
  public final TextView textViewNurseStationLabel;

  @NonNull
  public final TextView textViewOngResponseLabel;

  @NonNull
  public final TextView textViewOngResponseRemarks;

  @NonNull
  public final TextView textViewOngResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewOngUserFullName;

  @NonNull
  public final TextView textViewOngUserTypeLabel;

  @NonNull
  public final TextView textViewOngZUpDateTime;

  @NonNull
  public final TextView textViewPenResponseLabel;

  @NonNull
  public final TextView textViewPenResponseRemarks;

  @NonNull
  public final TextView textViewPenResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewPenUserFullName;

  @NonNull
  public final TextView textViewPenUserTypeLabel;

  @NonNull
  public final TextView textViewPenZUpDateTime;

  @NonNull
  public final TextView textViewReaResponseLabel;

  @NonNull
  public final TextView textViewReaResponseRemarks;

  @NonNull
  public final TextView textViewReaResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewReaUserFullName;

  @NonNull
  public final TextView textViewReaUserTypeLabel;

  @NonNull
  public final TextView textViewReaZUpDateTime;

  /**
   * Four unsuffixed response views run from request type label to response type notification
   * message. Compared with a group set they lack remarks, user full name and user type label,
   * while zUpDateTime has its own unsuffixed twin further down.
   */
  @NonNull
  public final TextView textViewRequestTypeLabel;

  @NonNull
  public final TextView textViewResponseLabel;

  @NonNull
  public final TextView textViewResponseTypeLabel;

  @NonNull
  public final TextView textViewResponseTypeNotificationMessage;

  /**
   * Room class sorts before room because the letter C comes before L, so textViewRoomClassLabel is
   * declared and looked up first.
   */
  @NonNull
  public final TextView textViewRoomClassLabel;

  @NonNull
  public final TextView textViewRoomLabel;

  @NonNull
  public final TextView textViewVacResponseLabel;

  @NonNull
  public final TextView textViewVacResponseRemarks;

  @NonNull
  public final TextView textViewVacResponseTypeNotificationMessage;

  @NonNull
  public final TextView textViewVacUserFullName;

  @NonNull
  public final TextView textViewVacUserTypeLabel;

  @NonNull
  public final TextView textViewVacZUpDateTime;

  /**
   * The only status TextView; no group suffix has a status view of its own.
   */
  @NonNull
  public final TextView textViewZStatus;

  /**
   * Unsuffixed counterpart of the ten per-group ZUpDateTime views. Its id has no underscore, so
   * the field name equals the id.
   */
  @NonNull
  public final TextView textViewZUpDateTime;

  public FragmentRequestDataProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomStripCan, @NonNull LinearLayout bottomStripCon,
      @NonNull LinearLayout bottomStripDon1, @NonNull LinearLayout bottomStripDon2,
      @NonNull LinearLayout bottomStripMai, @NonNull LinearLayout bottomStripNew,
      @NonNull LinearLayout bottomStripOng, @NonNull LinearLayout bottomStripPen,
      @NonNull LinearLayout bottomStripRea, @NonNull LinearLayout bottomStripVac,
      @NonNull CardView cardViewDetailCanRequestStage,
      @NonNull CardView cardViewDetailConRequestStage,
      @NonNull CardView cardViewDetailDon1RequestStage,
      @NonNull CardView cardViewDetailDon2RequestStage,
      @NonNull CardView cardViewDetailMaiRequestStage,
      @NonNull CardView cardViewDetailNewRequestStage,
      @NonNull CardView cardViewDetailOngRequestStage,
      @NonNull CardView cardViewDetailPenRequestStage,
      @NonNull CardView cardViewDetailReaRequestStage,
      @NonNull CardView cardViewDetailVacRequestStage, @NonNull LinearLayout contentLayout,
      @NonNull View dividerResponseNew, @NonNull TextView emptyTextView,
      @NonNull TextView errorTextView, @NonNull FloatingActionButton fabCan,
      @NonNull FloatingActionButton fabCon, @NonNull FloatingActionButton fabDon1,
      @NonNull FloatingActionButton fabDon2, @NonNull FloatingActionButton fabMai,
      @NonNull FloatingActionButton fabMain, @NonNull FloatingActionButton fabOng,
      @NonNull FloatingActionButton fabPen, @NonNull FloatingActionButton fabRea,
      @NonNull FloatingActionButton fabVac, @NonNull ImageView iconCan, @NonNull ImageView iconCon,
      @NonNull ImageView iconDon1, @NonNull ImageView iconDon2, @NonNull ImageView iconMai,
      @NonNull ImageView iconNew, @NonNull ImageView iconOng, @NonNull ImageView iconPen,
      @NonNull ImageView iconRea, @NonNull ImageView iconVac, @NonNull TextView labelFabCan,
      @NonNull TextView labelFabCon, @NonNull TextView labelFabDon1,
      @NonNull TextView labelFabDon2, @NonNull TextView labelFabMai,
      @NonNull TextView labelFabOng, @NonNull TextView labelFabPen, @NonNull TextView labelFabRea,
      @NonNull TextView labelFabVac, @NonNull LinearLayout leftStripCan,
      @NonNull LinearLayout leftStripCon, @NonNull LinearLayout leftStripDon1,
      @NonNull LinearLayout leftStripDon2, @NonNull LinearLayout leftStripMai,
      @NonNull LinearLayout leftStripNew, @NonNull LinearLayout leftStripOng,
      @NonNull LinearLayout leftStripPen, @NonNull LinearLayout leftStripRea,
      @NonNull LinearLayout leftStripVac, @NonNull ProgressBar loadingProgressBar,
      @NonNull NestedScrollView main, @NonNull LinearLayout speedDialContainer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewAdmissionSourceLabel, @NonNull TextView textViewBedLabel,
      @NonNull TextView textViewBedStatusLabel, @NonNull TextView textViewBedTreatmentLabel,
      @NonNull TextView textViewBranchLabel, @NonNull TextView textViewBuildingLabel,
      @NonNull TextView textViewCanResponseLabel, @NonNull TextView textViewCanResponseRemarks,
      @NonNull TextView textViewCanResponseTypeNotificationMessage,
      @NonNull TextView textViewCanUserFullName, @NonNull TextView textViewCanUserTypeLabel,
      @NonNull TextView textViewCanZUpDateTime, @NonNull TextView textViewConResponseLabel,
      @NonNull TextView textViewConResponseRemarks,
      @NonNull TextView textViewConResponseTypeNotificationMessage,
      @NonNull TextView textViewConUserFullName, @NonNull TextView textViewConUserTypeLabel,
      @NonNull TextView textViewConZUpDateTime, @NonNull TextView textViewDon1ResponseLabel,
      @NonNull TextView textViewDon1ResponseRemarks,
      @NonNull TextView textViewDon1ResponseTypeNotificationMessage,
      @NonNull TextView textViewDon1UserFullName, @NonNull TextView textViewDon1UserTypeLabel,
      @NonNull TextView textViewDon1ZUpDateTime, @NonNull TextView textViewDon2ResponseLabel,
      @NonNull TextView textViewDon2ResponseRemarks,
      @NonNull TextView textViewDon2ResponseTypeNotificationMessage,
      @NonNull TextView textViewDon2UserFullName, @NonNull TextView textViewDon2UserTypeLabel,
      @NonNull TextView textViewDon2ZUpDateTime, @NonNull TextView textViewFloorLabel,
      @NonNull TextView textViewMaiResponseLabel, @NonNull TextView textViewMaiResponseRemarks,
      @NonNull TextView textViewMaiResponseTypeNotificationMessage,
      @NonNull TextView textViewMaiUserFullName, @NonNull TextView textViewMaiUserTypeLabel,
      @NonNull TextView textViewMaiZUpDateTime, @NonNull TextView textViewNewResponseLabel,
      @NonNull TextView textViewNewResponseRemarks,
      @NonNull TextView textViewNewResponseTypeNotificationMessage,
      @NonNull TextView textViewNewUserFullName, @NonNull TextView textViewNewUserTypeLabel,
      @NonNull TextView textViewNewZUpDateTime, @NonNull TextView textViewNurseStationLabel,
      @NonNull TextView textViewOngResponseLabel, @NonNull TextView textViewOngResponseRemarks,
      @NonNull TextView textViewOngResponseTypeNotificationMessage,
      @NonNull TextView textViewOngUserFullName, @NonNull TextView textViewOngUserTypeLabel,
      @NonNull TextView textViewOngZUpDateTime, @NonNull TextView textViewPenResponseLabel,
      @NonNull TextView textViewPenResponseRemarks,
      @NonNull TextView textViewPenResponseTypeNotificationMessage,
      @NonNull TextView textViewPenUserFullName, @NonNull TextView textViewPenUserTypeLabel,
      @NonNull TextView textViewPenZUpDateTime, @NonNull TextView textViewReaResponseLabel,
      @NonNull TextView textViewReaResponseRemarks,
      @NonNull TextView textViewReaResponseTypeNotificationMessage,
      @NonNull TextView textViewReaUserFullName, @NonNull TextView textViewReaUserTypeLabel,
      @NonNull TextView textViewReaZUpDateTime, @NonNull TextView textViewRequestTypeLabel,
      @NonNull TextView textViewResponseLabel, @NonNull TextView textViewResponseTypeLabel,
      @NonNull TextView textViewResponseTypeNotificationMessage,
      @NonNull TextView textViewRoomClassLabel, @NonNull TextView textViewRoomLabel,
      @NonNull TextView textViewVacResponseLabel, @NonNull TextView textViewVacResponseRemarks,
      @NonNull TextView textViewVacResponseTypeNotificationMessage,
      @NonNull TextView textViewVacUserFullName, @NonNull TextView textViewVacUserTypeLabel,
      @NonNull TextView textViewVacZUpDateTime, @NonNull TextView textViewZStatus,
      @NonNull TextView textViewZUpDateTime) {
    // Every final field must be assigned exactly once; leaving one out fails compilation, which
    // keeps this block and the field list in step.
    this.rootView = rootView;
    this.bottomStripCan = bottomStripCan;
    this.bottomStripCon = bottomStripCon;
    this.bottomStripDon1 = bottomStripDon1;
    this.bottomStripDon2 = bottomStripDon2;
    this.bottomStripMai = bottomStripMai;
    this.bottomStripNew = bottomStripNew;
    this.bottomStripOng = bottomStripOng;
    this.bottomStripPen = bottomStripPen;
    this.bottomStripRea = bottomStripRea;
    this.bottomStripVac = bottomStripVac;
    this.cardViewDetailCanRequestStage = cardViewDetailCanRequestStage;
    this.cardViewDetailConRequestStage = cardViewDetailConRequestStage;
    this.cardViewDetailDon1RequestStage = cardViewDetailDon1RequestStage;
    this.cardViewDetailDon2RequestStage = cardViewDetailDon2RequestStage;
    this.cardViewDetailMaiRequestStage = cardViewDetailMaiRequestStage;
    this.cardViewDetailNewRequestStage = cardViewDetailNewRequestStage;
    this.cardViewDetailOngRequestStage = cardViewDetailOngRequestStage;
    this.cardViewDetailPenRequestStage = cardViewDetailPenRequestStage;
    this.cardViewDetailReaRequestStage = cardViewDetailReaRequestStage;
    this.cardViewDetailVacRequestStage = cardViewDetailVacRequestStage;
    this.contentLayout = contentLayout;
    this.dividerResponseNew = dividerResponseNew;
    this.emptyTextView = emptyTextView;
    this.errorTextView = errorTextView;
    this.fabCan = fabCan;
    this.fabCon = fabCon;
    this.fabDon1 = fabDon1;
    this.fabDon2 = fabDon2;
    this.fabMai = fabMai;
    this.fabMain = fabMain;
    this.fabOng = fabOng;
    this.fabPen = fabPen;
    this.fabRea = fabRea;
    this.fabVac = fabVac;
    this.iconCan = iconCan;
    this.iconCon = iconCon;
    this.iconDon1 = iconDon1;
    this.iconDon2 = iconDon2;
    this.iconMai = iconMai;
    this.iconNew = iconNew;
    this.iconOng = iconOng;
    this.iconPen = iconPen;
    this.iconRea = iconRea;
    this.iconVac = iconVac;
    this.labelFabCan = labelFabCan;
    this.labelFabCon = labelFabCon;
    this.labelFabDon1 = labelFabDon1;
    this.labelFabDon2 = labelFabDon2;
    this.labelFabMai = labelFabMai;
    this.labelFabOng = labelFabOng;
    this.labelFabPen = labelFabPen;
    this.labelFabRea = labelFabRea;
    this.labelFabVac = labelFabVac;
    this.leftStripCan = leftStripCan;
    this.leftStripCon = leftStripCon;
    this.leftStripDon1 = leftStripDon1;
    this.leftStripDon2 = leftStripDon2;
    this.leftStripMai = leftStripMai;
    this.leftStripNew = leftStripNew;
    this.leftStripOng = leftStripOng;
    this.leftStripPen = leftStripPen;
    this.leftStripRea = leftStripRea;
    this.leftStripVac = leftStripVac;
    this.loadingProgressBar = loadingProgressBar;
    this.main = main;
    this.speedDialContainer = speedDialContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewAdmissionSourceLabel = textViewAdmissionSourceLabel;
    this.textViewBedLabel = textViewBedLabel;
    this.textViewBedStatusLabel = textViewBedStatusLabel;
    this.textViewBedTreatmentLabel = textViewBedTreatmentLabel;
    this.textViewBranchLabel = textViewBranchLabel;
    this.textViewBuildingLabel = textViewBuildingLabel;
    this.textViewCanResponseLabel = textViewCanResponseLabel;
    this.textViewCanResponseRemarks = textViewCanResponseRemarks;
    this.textViewCanResponseTypeNotificationMessage = textViewCanResponseTypeNotificationMessage;
    this.textViewCanUserFullName = textViewCanUserFullName;
    this.textViewCanUserTypeLabel = textViewCanUserTypeLabel;
    this.textViewCanZUpDateTime = textViewCanZUpDateTime;
    this.textViewConResponseLabel = textViewConResponseLabel;
    this.textViewConResponseRemarks = textViewConResponseRemarks;
    this.textViewConResponseTypeNotificationMessage = textViewConResponseTypeNotificationMessage;
    this.textViewConUserFullName = textViewConUserFullName;
    this.textViewConUserTypeLabel = textViewConUserTypeLabel;
    this.textViewConZUpDateTime = textViewConZUpDateTime;
    this.textViewDon1ResponseLabel = textViewDon1ResponseLabel;
    this.textViewDon1ResponseRemarks = textViewDon1ResponseRemarks;
    this.textViewDon1ResponseTypeNotificationMessage = textViewDon1ResponseTypeNotificationMessage;
    this.textViewDon1UserFullName = textViewDon1UserFullName;
    this.textViewDon1UserTypeLabel = textViewDon1UserTypeLabel;
    this.textViewDon1ZUpDateTime = textViewDon1ZUpDateTime;
    this.textViewDon2ResponseLabel = textViewDon2ResponseLabel;
    this.textViewDon2ResponseRemarks = textViewDon2ResponseRemarks;
    this.textViewDon2ResponseTypeNotificationMessage = textViewDon2ResponseTypeNotificationMessage;
    this.textViewDon2UserFullName = textViewDon2UserFullName;
    this.textViewDon2UserTypeLabel = textViewDon2UserTypeLabel;
    this.textViewDon2ZUpDateTime = textViewDon2ZUpDateTime;
    this.textViewFloorLabel = textViewFloorLabel;
    this.textViewMaiResponseLabel = textViewMaiResponseLabel;
    this.textViewMaiResponseRemarks = textViewMaiResponseRemarks;
    this.textViewMaiResponseTypeNotificationMessage = textViewMaiResponseTypeNotificationMessage;
    this.textViewMaiUserFullName = textViewMaiUserFullName;
    this.textViewMaiUserTypeLabel = textViewMaiUserTypeLabel;
    this.textViewMaiZUpDateTime = textViewMaiZUpDateTime;
    this.textViewNewResponseLabel = textViewNewResponseLabel;
    this.textViewNewResponseRemarks = textViewNewResponseRemarks;
    this.textViewNewResponseTypeNotificationMessage = textViewNewResponseTypeNotificationMessage;
    this.textViewNewUserFullName = textViewNewUserFullName;
    this.textViewNewUserTypeLabel = textViewNewUserTypeLabel;
    this.textViewNewZUpDateTime = textViewNewZUpDateTime;
    this.textViewNurseStationLabel = textViewNurseStationLabel;
    this.textViewOngResponseLabel = textViewOngResponseLabel;
    this.textViewOngResponseRemarks = textViewOngResponseRemarks;
    this.textViewOngResponseTypeNotificationMessage = textViewOngResponseTypeNotificationMessage;
    this.textViewOngUserFullName = textViewOngUserFullName;
    this.textViewOngUserTypeLabel = textViewOngUserTypeLabel;
    this.textViewOngZUpDateTime = textViewOngZUpDateTime;
    this.textViewPenResponseLabel = textViewPenResponseLabel;
    this.textViewPenResponseRemarks = textViewPenResponseRemarks;
    this.textViewPenResponseTypeNotificationMessage = textViewPenResponseTypeNotificationMessage;
    this.textViewPenUserFullName = textViewPenUserFullName;
    this.textViewPenUserTypeLabel = textViewPenUserTypeLabel;
    this.textViewPenZUpDateTime = textViewPenZUpDateTime;
    this.textViewReaResponseLabel = textViewReaResponseLabel;
    this.textViewReaResponseRemarks = textViewReaResponseRemarks;
    this.textViewReaResponseTypeNotificationMessage = textViewReaResponseTypeNotificationMessage;
    this.textViewReaUserFullName = textViewReaUserFullName;
    this.textViewReaUserTypeLabel = textViewReaUserTypeLabel;
    this.textViewReaZUpDateTime = textViewReaZUpDateTime;
    this.textViewRequestTypeLabel = textViewRequestTypeLabel;
    this.textViewResponseLabel = textViewResponseLabel;
    this.textViewResponseTypeLabel = textViewResponseTypeLabel;
    this.textViewResponseTypeNotificationMessage = textViewResponseTypeNotificationMessage;
    this.textViewRoomClassLabel = textViewRoomClassLabel;
    this.textViewRoomLabel = textViewRoomLabel;
    this.textViewVacResponseLabel = textViewVacResponseLabel;
    this.textViewVacResponseRemarks = textViewVacResponseRemarks;
    this.textViewVacResponseTypeNotificationMessage = textViewVacResponseTypeNotificationMessage;
    this.textViewVacUserFullName = textViewVacUserFullName;
    this.textViewVacUserTypeLabel = textViewVacUserTypeLabel;
    this.textViewVacZUpDateTime = textViewVacZUpDateTime;
    this.textViewZStatus = textViewZStatus;
    this.textViewZUpDateTime = textViewZUpDateTime;
  }

  /**
   * Returns the root stored at construction, already typed as CoordinatorLayout, with no further
   * lookup.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a fresh view tree on each call, so two calls yield two bindings over unrelated views.
   * The parent may be null only when attachToParent is false; when it is true, parent.addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentRequestDataProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself, while a non-null parent
    // still lets it build layout parameters suited to that parent; attaching is done by hand below
    // instead.
    View root = inflater.inflate(R.layout.fragment_request_data_profile, parent, false);
    // When true, the root becomes the parent's last child; when false, nothing attaches it and the
    // caller decides where it goes.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, after any attach, so inflate either returns a fully bound object
    // or throws the missing-view error from bind.
    return bind(root);
  }

  /**
   * Works on an already inflated tree, so it can also bind a tree built elsewhere, as long as that
   * tree holds every required id under a CoordinatorLayout root. The lookups run in alphabetical
   * order of field names, each storing into a local; only when all succeed are the locals passed
   * to the constructor.
   */
  @NonNull
  public static FragmentRequestDataProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A labeled block instead of nested ifs: each break jumps past the block to the error code
    // below, and the only normal exit is the return at its end, so the code after the block runs
    // only for a missing view.
    missingId: {
      // Setting id before each lookup is what lets the error path report the right name: after a
      // break, id still holds the id that just failed. For example, if bottomStrip_Can is present
      // and bottomStrip_Con is absent, id equals R.id.bottomStrip_Con when the break fires.
      id = R.id.bottomStrip_Can;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no view carries the id. Its result is generic, so the assignment casts it to
      // LinearLayout; a view of another class under this id throws ClassCastException here instead
      // of the missing-view error.
      LinearLayout bottomStripCan = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripCan == null) {
        break missingId;
      }

      id = R.id.bottomStrip_Con;
      LinearLayout bottomStripCon = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripCon == null) {
        break missingId;
      }

      id = R.id.bottomStrip_Don1;
      LinearLayout bottomStripDon1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripDon1 == null) {
        break missingId;
      }

      id = R.id.bottomStrip_Don2;
      LinearLayout bottomStripDon2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripDon2 == null) {
        break missingId;
      }

      id = R.id.bottomStrip_Mai;
      LinearLayout bottomStripMai = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripMai == null) {
        break missingId;
      }

      id = R.id.bottomStrip_New;
      LinearLayout bottomStripNew = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripNew == null) {
        break missingId;
      }

      id = R.id.bottomStrip_Ong;
      LinearLayout bottomStripOng = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripOng == null) {
        break missingId;
      }

      id = R.id.bottomStrip_Pen;
      LinearLayout bottomStripPen = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripPen == null) {
        break missingId;
      }

      id = R.id.bottomStrip_Rea;
      LinearLayout bottomStripRea = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripRea == null) {
        break missingId;
      }

      // Last of the ten strip lookups; a layout missing only bottomStrip_Vac passes nine checks
      // and fails on this tenth one.
      id = R.id.bottomStrip_Vac;
      LinearLayout bottomStripVac = ViewBindings.findChildViewById(rootView, id);
      if (bottomStripVac == null) {
        break missingId;
      }

      // Card lookups target CardView, so the layout must place a CardView or a subclass under each
      // of these ten ids.
      id = R.id.cardViewDetail_CanRequestStage;
      CardView cardViewDetailCanRequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailCanRequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_ConRequestStage;
      CardView cardViewDetailConRequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailConRequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_Don1RequestStage;
      CardView cardViewDetailDon1RequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailDon1RequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_Don2RequestStage;
      CardView cardViewDetailDon2RequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailDon2RequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_MaiRequestStage;
      CardView cardViewDetailMaiRequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailMaiRequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_NewRequestStage;
      CardView cardViewDetailNewRequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailNewRequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_OngRequestStage;
      CardView cardViewDetailOngRequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailOngRequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_PenRequestStage;
      CardView cardViewDetailPenRequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailPenRequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_ReaRequestStage;
      CardView cardViewDetailReaRequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailReaRequestStage == null) {
        break missingId;
      }

      id = R.id.cardViewDetail_VacRequestStage;
      CardView cardViewDetailVacRequestStage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetailVacRequestStage == null) {
        break missingId;
      }

      // Only the first failing lookup is ever reported: if contentLayout and emptyTextView were
      // both missing, the message would name contentLayout, and fixing it would then reveal
      // emptyTextView on the next run.
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The target type is View, so this check can fail only when the id is absent, never because
      // of the view's class.
      id = R.id.dividerResponseNew;
      View dividerResponseNew = ViewBindings.findChildViewById(rootView, id);
      if (dividerResponseNew == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // Fab ids are lower case, as in fab_can, while strips and icons use a capitalised suffix, as
      // in bottomStrip_Can; the field names hide this difference, so check the exact id spelling
      // in the layout when editing.
      id = R.id.fab_can;
      FloatingActionButton fabCan = ViewBindings.findChildViewById(rootView, id);
      if (fabCan == null) {
        break missingId;
      }

      id = R.id.fab_con;
      FloatingActionButton fabCon = ViewBindings.findChildViewById(rootView, id);
      if (fabCon == null) {
        break missingId;
      }

      id = R.id.fab_don1;
      FloatingActionButton fabDon1 = ViewBindings.findChildViewById(rootView, id);
      if (fabDon1 == null) {
        break missingId;
      }

      id = R.id.fab_don2;
      FloatingActionButton fabDon2 = ViewBindings.findChildViewById(rootView, id);
      if (fabDon2 == null) {
        break missingId;
      }

      id = R.id.fab_mai;
      FloatingActionButton fabMai = ViewBindings.findChildViewById(rootView, id);
      if (fabMai == null) {
        break missingId;
      }

      // Looked up between fab_mai and fab_ong; a layout complete except for fab_main fails with a
      // message naming fab_main.
      id = R.id.fab_main;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.fab_ong;
      FloatingActionButton fabOng = ViewBindings.findChildViewById(rootView, id);
      if (fabOng == null) {
        break missingId;
      }

      id = R.id.fab_pen;
      FloatingActionButton fabPen = ViewBindings.findChildViewById(rootView, id);
      if (fabPen == null) {
        break missingId;
      }

      id = R.id.fab_rea;
      FloatingActionButton fabRea = ViewBindings.findChildViewById(rootView, id);
      if (fabRea == null) {
        break missingId;
      }

      // Last fab lookup; all ten fab checks, nine group fabs plus fab_main, must pass before any
      // icon is examined.
      id = R.id.fab_vac;
      FloatingActionButton fabVac = ViewBindings.findChildViewById(rootView, id);
      if (fabVac == null) {
        break missingId;
      }

      // Ten icon lookups follow the fabs; their ids use a capitalised suffix, as icon_Can, and
      // include icon_New, which has no fab partner.
      id = R.id.icon_Can;
      ImageView iconCan = ViewBindings.findChildViewById(rootView, id);
      if (iconCan == null) {
        break missingId;
      }

      id = R.id.icon_Con;
      ImageView iconCon = ViewBindings.findChildViewById(rootView, id);
      if (iconCon == null) {
        break missingId;
      }

      id = R.id.icon_Don1;
      ImageView iconDon1 = ViewBindings.findChildViewById(rootView, id);
      if (iconDon1 == null) {
        break missingId;
      }

      id = R.id.icon_Don2;
      ImageView iconDon2 = ViewBindings.findChildViewById(rootView, id);
      if (iconDon2 == null) {
        break missingId;
      }

      id = R.id.icon_Mai;
      ImageView iconMai = ViewBindings.findChildViewById(rootView, id);
      if (iconMai == null) {
        break missingId;
      }

      id = R.id.icon_New;
      ImageView iconNew = ViewBindings.findChildViewById(rootView, id);
      if (iconNew == null) {
        break missingId;
      }

      id = R.id.icon_Ong;
      ImageView iconOng = ViewBindings.findChildViewById(rootView, id);
      if (iconOng == null) {
        break missingId;
      }

      id = R.id.icon_Pen;
      ImageView iconPen = ViewBindings.findChildViewById(rootView, id);
      if (iconPen == null) {
        break missingId;
      }

      id = R.id.icon_Rea;
      ImageView iconRea = ViewBindings.findChildViewById(rootView, id);
      if (iconRea == null) {
        break missingId;
      }

      id = R.id.icon_Vac;
      ImageView iconVac = ViewBindings.findChildViewById(rootView, id);
      if (iconVac == null) {
        break missingId;
      }

      // Nine label lookups follow, one per group fab; no label id exists for fab_main or for New,
      // and none is checked.
      id = R.id.label_fab_can;
      TextView labelFabCan = ViewBindings.findChildViewById(rootView, id);
      if (labelFabCan == null) {
        break missingId;
      }

      id = R.id.label_fab_con;
      TextView labelFabCon = ViewBindings.findChildViewById(rootView, id);
      if (labelFabCon == null) {
        break missingId;
      }

      id = R.id.label_fab_don1;
      TextView labelFabDon1 = ViewBindings.findChildViewById(rootView, id);
      if (labelFabDon1 == null) {
        break missingId;
      }

      id = R.id.label_fab_don2;
      TextView labelFabDon2 = ViewBindings.findChildViewById(rootView, id);
      if (labelFabDon2 == null) {
        break missingId;
      }

      id = R.id.label_fab_mai;
      TextView labelFabMai = ViewBindings.findChildViewById(rootView, id);
      if (labelFabMai == null) {
        break missingId;
      }

      id = R.id.label_fab_ong;
      TextView labelFabOng = ViewBindings.findChildViewById(rootView, id);
      if (labelFabOng == null) {
        break missingId;
      }

      id = R.id.label_fab_pen;
      TextView labelFabPen = ViewBindings.findChildViewById(rootView, id);
      if (labelFabPen == null) {
        break missingId;
      }

      id = R.id.label_fab_rea;
      TextView labelFabRea = ViewBindings.findChildViewById(rootView, id);
      if (labelFabRea == null) {
        break missingId;
      }

      id = R.id.label_fab_vac;
      TextView labelFabVac = ViewBindings.findChildViewById(rootView, id);
      if (labelFabVac == null) {
        break missingId;
      }

      // Left strips are checked only after every fab and label, so a layout missing both
      // leftStrip_Can and label_fab_vac reports the label first.
      id = R.id.leftStrip_Can;
      LinearLayout leftStripCan = ViewBindings.findChildViewById(rootView, id);
      if (leftStripCan == null) {
        break missingId;
      }

      id = R.id.leftStrip_Con;
      LinearLayout leftStripCon = ViewBindings.findChildViewById(rootView, id);
      if (leftStripCon == null) {
        break missingId;
      }

      id = R.id.leftStrip_Don1;
      LinearLayout leftStripDon1 = ViewBindings.findChildViewById(rootView, id);
      if (leftStripDon1 == null) {
        break missingId;
      }

      id = R.id.leftStrip_Don2;
      LinearLayout leftStripDon2 = ViewBindings.findChildViewById(rootView, id);
      if (leftStripDon2 == null) {
        break missingId;
      }

      id = R.id.leftStrip_Mai;
      LinearLayout leftStripMai = ViewBindings.findChildViewById(rootView, id);
      if (leftStripMai == null) {
        break missingId;
      }

      id = R.id.leftStrip_New;
      LinearLayout leftStripNew = ViewBindings.findChildViewById(rootView, id);
      if (leftStripNew == null) {
        break missingId;
      }

      id = R.id.leftStrip_Ong;
      LinearLayout leftStripOng = ViewBindings.findChildViewById(rootView, id);
      if (leftStripOng == null) {
        break missingId;
      }

      id = R.id.leftStrip_Pen;
      LinearLayout leftStripPen = ViewBindings.findChildViewById(rootView, id);
      if (leftStripPen == null) {
        break missingId;
      }

      id = R.id.leftStrip_Rea;
      LinearLayout leftStripRea = ViewBindings.findChildViewById(rootView, id);
      if (leftStripRea == null) {
        break missingId;
      }

      id = R.id.leftStrip_Vac;
      LinearLayout leftStripVac = ViewBindings.findChildViewById(rootView, id);
      if (leftStripVac == null) {
        break missingId;
      }

      // A ProgressBar target; a different widget under this id would throw ClassCastException
      // rather than report a missing view.
      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // The field type is NestedScrollView, so an id main on a different widget class fails with
      // ClassCastException rather than the missing-view error.
      id = R.id.main;
      NestedScrollView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.speedDialContainer;
      LinearLayout speedDialContainer = ViewBindings.findChildViewById(rootView, id);
      if (speedDialContainer == null) {
        break missingId;
      }

      // A SwipeRefreshLayout target; this is the last lookup before the long run of TextView ids
      // begins.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // From here on the ids keep underscores that the fields drop: textViewAdmission_source_label
      // binds to textViewAdmissionSourceLabel.
      id = R.id.textViewAdmission_source_label;
      TextView textViewAdmissionSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdmissionSourceLabel == null) {
        break missingId;
      }

      id = R.id.textViewBed_label;
      TextView textViewBedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedLabel == null) {
        break missingId;
      }

      id = R.id.textViewBed_status_label;
      TextView textViewBedStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedStatusLabel == null) {
        break missingId;
      }

      id = R.id.textViewBed_treatment_label;
      TextView textViewBedTreatmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBedTreatmentLabel == null) {
        break missingId;
      }

      id = R.id.textViewBranch_label;
      TextView textViewBranchLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBranchLabel == null) {
        break missingId;
      }

      id = R.id.textViewBuilding_label;
      TextView textViewBuildingLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuildingLabel == null) {
        break missingId;
      }

      // Start of the six Can text views; each group repeats this same six-id block, so six
      // failures are possible per group and sixty across the ten groups.
      id = R.id.textViewCan_response_label;
      TextView textViewCanResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCanResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewCan_response_remarks;
      TextView textViewCanResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewCanResponseRemarks == null) {
        break missingId;
      }

      // This id pattern mixes underscores and camel case; the field removes each underscore and
      // capitalises the letter after it, turning textViewCan_response_type_notificationMessage
      // into textViewCanResponseTypeNotificationMessage.
      id = R.id.textViewCan_response_type_notificationMessage;
      TextView textViewCanResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewCanResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewCan_user_fullName;
      TextView textViewCanUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCanUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewCan_user_type_label;
      TextView textViewCanUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCanUserTypeLabel == null) {
        break missingId;
      }

      // The z after the underscore is lower case in the id and upper case in the field, so a
      // search for the id spelling will not find the field name.
      id = R.id.textViewCan_zUpDateTime;
      TextView textViewCanZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewCanZUpDateTime == null) {
        break missingId;
      }

      id = R.id.textViewCon_response_label;
      TextView textViewConResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewConResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewCon_response_remarks;
      TextView textViewConResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewConResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewCon_response_type_notificationMessage;
      TextView textViewConResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewConResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewCon_user_fullName;
      TextView textViewConUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewConUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewCon_user_type_label;
      TextView textViewConUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewConUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewCon_zUpDateTime;
      TextView textViewConZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewConZUpDateTime == null) {
        break missingId;
      }

      // Digit suffixes survive the name mapping unchanged: textViewDon1_response_label binds to
      // textViewDon1ResponseLabel, and Don1 is checked before Don2.
      id = R.id.textViewDon1_response_label;
      TextView textViewDon1ResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon1ResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewDon1_response_remarks;
      TextView textViewDon1ResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon1ResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewDon1_response_type_notificationMessage;
      TextView textViewDon1ResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon1ResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewDon1_user_fullName;
      TextView textViewDon1UserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon1UserFullName == null) {
        break missingId;
      }

      id = R.id.textViewDon1_user_type_label;
      TextView textViewDon1UserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon1UserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewDon1_zUpDateTime;
      TextView textViewDon1ZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon1ZUpDateTime == null) {
        break missingId;
      }

      id = R.id.textViewDon2_response_label;
      TextView textViewDon2ResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon2ResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewDon2_response_remarks;
      TextView textViewDon2ResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon2ResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewDon2_response_type_notificationMessage;
      TextView textViewDon2ResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon2ResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewDon2_user_fullName;
      TextView textViewDon2UserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon2UserFullName == null) {
        break missingId;
      }

      id = R.id.textViewDon2_user_type_label;
      TextView textViewDon2UserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon2UserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewDon2_zUpDateTime;
      TextView textViewDon2ZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewDon2ZUpDateTime == null) {
        break missingId;
      }

      // An unsuffixed lookup wedged between the Don2 and Mai blocks by sort order; a missing
      // textViewFloor_label is reported only after all twelve Don1 and Don2 text views pass.
      id = R.id.textViewFloor_label;
      TextView textViewFloorLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewFloorLabel == null) {
        break missingId;
      }

      id = R.id.textViewMai_response_label;
      TextView textViewMaiResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaiResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewMai_response_remarks;
      TextView textViewMaiResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaiResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewMai_response_type_notificationMessage;
      TextView textViewMaiResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaiResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewMai_user_fullName;
      TextView textViewMaiUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaiUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewMai_user_type_label;
      TextView textViewMaiUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaiUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewMai_zUpDateTime;
      TextView textViewMaiZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaiZUpDateTime == null) {
        break missingId;
      }

      // The New block has the same six ids as every other group even though New lacks a fab; only
      // the fab and label lookups skip New.
      id = R.id.textViewNew_response_label;
      TextView textViewNewResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewNew_response_remarks;
      TextView textViewNewResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewNew_response_type_notificationMessage;
      TextView textViewNewResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewNew_user_fullName;
      TextView textViewNewUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewNew_user_type_label;
      TextView textViewNewUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewNew_zUpDateTime;
      TextView textViewNewZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewZUpDateTime == null) {
        break missingId;
      }

      // Unsuffixed, sorted after the New block because Nur follows New; it is not part of either
      // neighbouring group.
      id = R.id.textViewNurse_station_label;
      TextView textViewNurseStationLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewNurseStationLabel == null) {
        break missingId;
      }

      id = R.id.textViewOng_response_label;
      TextView textViewOngResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewOngResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewOng_response_remarks;
      TextView textViewOngResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewOngResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewOng_response_type_notificationMessage;
      TextView textViewOngResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewOngResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewOng_user_fullName;
      TextView textViewOngUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewOngUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewOng_user_type_label;
      TextView textViewOngUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewOngUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewOng_zUpDateTime;
      TextView textViewOngZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewOngZUpDateTime == null) {
        break missingId;
      }

      id = R.id.textViewPen_response_label;
      TextView textViewPenResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPenResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewPen_response_remarks;
      TextView textViewPenResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewPenResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewPen_response_type_notificationMessage;
      TextView textViewPenResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewPenResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewPen_user_fullName;
      TextView textViewPenUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPenUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewPen_user_type_label;
      TextView textViewPenUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPenUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewPen_zUpDateTime;
      TextView textViewPenZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPenZUpDateTime == null) {
        break missingId;
      }

      id = R.id.textViewRea_response_label;
      TextView textViewReaResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewReaResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewRea_response_remarks;
      TextView textViewReaResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewReaResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewRea_response_type_notificationMessage;
      TextView textViewReaResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewReaResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewRea_user_fullName;
      TextView textViewReaUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewReaUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewRea_user_type_label;
      TextView textViewReaUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewReaUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewRea_zUpDateTime;
      TextView textViewReaZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewReaZUpDateTime == null) {
        break missingId;
      }

      // Four unsuffixed response ids run from here to the room labels; they sort after the Rea
      // block because Req follows Rea.
      id = R.id.textViewRequest_type_label;
      TextView textViewRequestTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponse_label;
      TextView textViewResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponse_type_label;
      TextView textViewResponseTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewResponse_type_notificationMessage;
      TextView textViewResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseTypeNotificationMessage == null) {
        break missingId;
      }

      // Room class is checked before room, so a layout missing both reports
      // textViewRoom_class_label.
      id = R.id.textViewRoom_class_label;
      TextView textViewRoomClassLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoomClassLabel == null) {
        break missingId;
      }

      id = R.id.textViewRoom_label;
      TextView textViewRoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoomLabel == null) {
        break missingId;
      }

      // The Vac block is the last group set; after it only the two unsuffixed Z views remain.
      id = R.id.textViewVac_response_label;
      TextView textViewVacResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewVacResponseLabel == null) {
        break missingId;
      }

      id = R.id.textViewVac_response_remarks;
      TextView textViewVacResponseRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewVacResponseRemarks == null) {
        break missingId;
      }

      id = R.id.textViewVac_response_type_notificationMessage;
      TextView textViewVacResponseTypeNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewVacResponseTypeNotificationMessage == null) {
        break missingId;
      }

      id = R.id.textViewVac_user_fullName;
      TextView textViewVacUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewVacUserFullName == null) {
        break missingId;
      }

      id = R.id.textViewVac_user_type_label;
      TextView textViewVacUserTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewVacUserTypeLabel == null) {
        break missingId;
      }

      id = R.id.textViewVac_zUpDateTime;
      TextView textViewVacZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewVacZUpDateTime == null) {
        break missingId;
      }

      // This id has no underscore, so it is identical to its field name, unlike almost every other
      // text view id here.
      id = R.id.textViewZStatus;
      TextView textViewZStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewZStatus == null) {
        break missingId;
      }

      // The last lookup: passing it means every required id was found, so the return below never
      // receives a null argument.
      id = R.id.textViewZUpDateTime;
      TextView textViewZUpDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewZUpDateTime == null) {
        break missingId;
      }

      // The cast of rootView is checked only here, so a wrong root class surfaces after all
      // lookups passed. Arguments follow the constructor's parameter order exactly; adding a view
      // needs a field, a parameter, an assignment, a lookup above and a slot here, all in matching
      // positions.
      return new FragmentRequestDataProfileBinding((CoordinatorLayout) rootView, bottomStripCan,
          bottomStripCon, bottomStripDon1, bottomStripDon2, bottomStripMai, bottomStripNew,
          bottomStripOng, bottomStripPen, bottomStripRea, bottomStripVac, cardViewDetailCanRequestStage,
          cardViewDetailConRequestStage, cardViewDetailDon1RequestStage,
          cardViewDetailDon2RequestStage, cardViewDetailMaiRequestStage,
          cardViewDetailNewRequestStage, cardViewDetailOngRequestStage,
          cardViewDetailPenRequestStage, cardViewDetailReaRequestStage,
          cardViewDetailVacRequestStage, contentLayout, dividerResponseNew, emptyTextView,
          errorTextView, fabCan, fabCon, fabDon1, fabDon2, fabMai, fabMain, fabOng, fabPen, fabRea,
          fabVac, iconCan, iconCon, iconDon1, iconDon2, iconMai, iconNew, iconOng, iconPen,
          iconRea, iconVac, labelFabCan, labelFabCon, labelFabDon1, labelFabDon2, labelFabMai,
          labelFabOng, labelFabPen, labelFabRea, labelFabVac, leftStripCan, leftStripCon,
          leftStripDon1, leftStripDon2, leftStripMai, leftStripNew, leftStripOng, leftStripPen,
          leftStripRea, leftStripVac, loadingProgressBar, main, speedDialContainer,
          swipeRefreshLayout, textViewAdmissionSourceLabel, textViewBedLabel, textViewBedStatusLabel,
          textViewBedTreatmentLabel, textViewBranchLabel, textViewBuildingLabel,
          textViewCanResponseLabel, textViewCanResponseRemarks,
          textViewCanResponseTypeNotificationMessage, textViewCanUserFullName,
          textViewCanUserTypeLabel, textViewCanZUpDateTime, textViewConResponseLabel,
          textViewConResponseRemarks, textViewConResponseTypeNotificationMessage,
          textViewConUserFullName, textViewConUserTypeLabel, textViewConZUpDateTime,
          textViewDon1ResponseLabel, textViewDon1ResponseRemarks,
          textViewDon1ResponseTypeNotificationMessage, textViewDon1UserFullName,
          textViewDon1UserTypeLabel, textViewDon1ZUpDateTime, textViewDon2ResponseLabel,
          textViewDon2ResponseRemarks, textViewDon2ResponseTypeNotificationMessage,
          textViewDon2UserFullName, textViewDon2UserTypeLabel, textViewDon2ZUpDateTime,
          textViewFloorLabel, textViewMaiResponseLabel, textViewMaiResponseRemarks,
          textViewMaiResponseTypeNotificationMessage, textViewMaiUserFullName,
          textViewMaiUserTypeLabel, textViewMaiZUpDateTime, textViewNewResponseLabel,
          textViewNewResponseRemarks, textViewNewResponseTypeNotificationMessage,
          textViewNewUserFullName, textViewNewUserTypeLabel, textViewNewZUpDateTime,
          textViewNurseStationLabel, textViewOngResponseLabel, textViewOngResponseRemarks,
          textViewOngResponseTypeNotificationMessage, textViewOngUserFullName,
          textViewOngUserTypeLabel, textViewOngZUpDateTime, textViewPenResponseLabel,
          textViewPenResponseRemarks, textViewPenResponseTypeNotificationMessage,
          textViewPenUserFullName, textViewPenUserTypeLabel, textViewPenZUpDateTime,
          textViewReaResponseLabel, textViewReaResponseRemarks,
          textViewReaResponseTypeNotificationMessage, textViewReaUserFullName,
          textViewReaUserTypeLabel, textViewReaZUpDateTime, textViewRequestTypeLabel,
          textViewResponseLabel, textViewResponseTypeLabel, textViewResponseTypeNotificationMessage,
          textViewRoomClassLabel, textViewRoomLabel, textViewVacResponseLabel,
          textViewVacResponseRemarks, textViewVacResponseTypeNotificationMessage,
          textViewVacUserFullName, textViewVacUserTypeLabel, textViewVacZUpDateTime,
          textViewZStatus, textViewZUpDateTime);
    }
    // Reached only through a break, with id holding the first absent id. getResourceName turns the
    // int back into a name of the form package:type/entry, for example one ending in id/fab_main
    // when fab_main is the gap.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, in keeping with the @NonNull promise on bind. The message
    // is the fixed text followed by the resource name, so a layout lacking icon_Rea yields a
    // message ending in id/icon_Rea.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
