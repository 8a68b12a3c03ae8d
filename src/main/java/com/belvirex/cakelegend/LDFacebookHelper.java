/*
 * Connects native game code to the Facebook Android SDK for login, app invites, game requests and
 * Graph lookups of profiles and the friend list. Native code calls the static entry points, which
 * post work to the UI thread through CakeLegend, where a lazily created singleton calls the SDK.
 * Results go back through the *Callback helpers or direct runOnGLThread posts, so the native
 * facebook* methods run on the GL thread. Per-instance busy flags allow one login, one invite and
 * one game request in flight at a time; an SDK callback, a caught exception or onActivityResult
 * clears each flag. Login and dialog results reach their callbacks only through the
 * CallbackManagers in onActivityResult, so the hosting activity has to forward its results here.
 */
package com.belvirex.cakelegend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LDFacebookHelper{
    /**
     * Implemented in native code. The facebook* notifications are only invoked inside runnables
     * posted with runOnGLThread; the three getters are read by the do* methods when a request is
     * built.
     */
    public native static void facebookLoginSuccess(String userID);
    public native static void facebookLoginFailed(boolean isCancelled);
    public native static String getFacebookAppUrl();
    public native static void  facebookInviteSuccess();
    public native static void  facebookInviteFailed(boolean isCancelled);
    public native static void facebookProfilesLoadFinished(int callbackID);
    public native static void facebookRequestProfileSuccess(String userID, String userName, String userAvatar, int callbackID);
    public native static void facebookRequestProfileFailed(String userID, int callbackID);
    /**
     * Read as seconds and turned into whole milliseconds for the batch timeout, so 2.5 gives 2500
     * and 0.0005 truncates to 0.
     */
    public native static float getRequestTimeoutInterval();
    /**
     * One size is used for both the width and the height of the requested picture.
     */
    public native static int getFacebookPhotoSize();
    
    public native static void facebookLoadFriendListSuccess(String[] userIDs, String[] userNames, String[] userAvatars);
    public native static void facebookLoadFriendListFailed();
    /**
     * Created on first use by sharedInstance and kept for the life of the process; it owns the
     * busy flags and CallbackManagers that the instance methods share.
     */
    static LDFacebookHelper __sharedFacebookHelperInstance = null;
    
    /**
     * Codes accepted by getPermissionStr; any other value maps to an empty string.
     */
    public static int kLDFacebookPermissionPublicProfile = 0;
    public static int kLDFacebookPermissionEmail = 1;
    public static int kLDFacebookPermissionUserFriends = 2;
    
    public static LDFacebookHelper sharedInstance(){
        if (__sharedFacebookHelperInstance == null) {
            __sharedFacebookHelperInstance = new LDFacebookHelper();
        }
        return __sharedFacebookHelperInstance;
    }

    /**
     * Caches whether the invite dialog can be shown; an exception leaves the cached value
     * unchanged, and it starts out false.
     */
    public static void onCreate(Context context){
    	try {
			m_canBeInvited = AppInviteDialog.canShow();
		} catch (Exception e) {
		}
    }
    public static void onResume(Context context){
    }
    public static void onPause(Context context){
    }
    
    /**
     * Maps a permission code to its Facebook permission name, for example 2 gives "user_friends"
     * and 7 gives "".
     */
    public static String getPermissionStr(int permission){
		if (permission == kLDFacebookPermissionPublicProfile) {
			return "public_profile";
		}else if (permission == kLDFacebookPermissionEmail) {
			return "email";
		}else if (permission == kLDFacebookPermissionUserFriends) {
			return "user_friends";
		}
		
		return "";
	}
    
	/**
	 * True whenever the SDK holds a current access token; the token's expiry is not checked, and
	 * any exception counts as logged out.
	 */
	public static boolean isLogin(){
		try {
			return AccessToken.getCurrentAccessToken() != null;
		} catch (Exception e) {
		}
		
		return false;
	}
	
	/**
	 * Reflects doLogin's flag, which stays true from the start of a login until a login callback
	 * or onActivityResult clears it.
	 */
	public static boolean isLoginning(){
		return LDFacebookHelper.sharedInstance().isDoingLogin();
	}
	
	/**
	 * Returns at once; the outcome arrives later through facebookLoginSuccess or
	 * facebookLoginFailed.
	 */
	public static void login(){
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				LDFacebookHelper.sharedInstance().doLogin();
			}
		});
	}
	
	/**
	 * No native callback reports the logout.
	 */
	public static void logout(){
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LDFacebookHelper.sharedInstance().doLogout();
			}
		});
	}
	
	/**
	 * Returns "" when there is no token, the token has no user ID, or the SDK throws.
	 */
	public static String getLoginUserID(){
		try {
			if (AccessToken.getCurrentAccessToken() != null) {
				String userID = AccessToken.getCurrentAccessToken().getUserId();
				return userID != null ? userID : "";
			}
		} catch (Exception e) {
		}
		
		return "";
	}
	
	/**
	 * Returns a name only when the SDK's cached profile belongs to the given ID, so passing
	 * another user's ID or "" returns "".
	 */
	public static String getCurrentProfileName(String userID){
		Profile profile = Profile.getCurrentProfile();
		if (profile == null) {
			return "";
		}
		
		if (profile.getId() == null || !(profile.getId().equals(userID))) {
			return "";
		}
		
		String name = profile.getName();
		if (name == null) {
			name = "";
		}
		
		return name;
	}
	
	/**
	 * The scheduled refresh runs only while the cached flag is false, so once it becomes true it
	 * is not checked again here.
	 */
	public static boolean canInviteFriends(){
		try {
			// The value read now is returned; a refresh is only scheduled for later calls.
			boolean canBeInvited = m_canBeInvited;
			if (!canBeInvited) {
				CakeLegend.getInstance().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							m_canBeInvited = AppInviteDialog.canShow();
						} catch (Exception e) {
						}
					}
				});
			}
			return canBeInvited;
		} catch (Exception e) {
		}
		
		return false;
	}
	
	/**
	 * The true result only means the work was posted; if doInviteFriends returns early because an
	 * invite is in progress or the dialog cannot show, no native callback follows.
	 */
	public static boolean inviteFriends(){
		
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LDFacebookHelper.sharedInstance().doInviteFriends();
			}
		});
		return true;
	}

	/**
	 * The array reference is captured as is and used later on the UI thread.
	 */
	public static void requestProfiles(final String[] profileIDs, final int callbackID){
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LDFacebookHelper.sharedInstance().doRequestProfiles(profileIDs, callbackID);
			}
		});
	}
	
	/**
	 * mkdirs also creates missing parent folders; its result is ignored and an existing folder is
	 * left as it is.
	 */
	public static void createFolderIfNotExist(String path){
		try {
			File dir = new File(path);
			dir.mkdirs();
		} catch (Exception e) {
			
		}
	}

	public static void requestProfile(final String profileID, final int callbackID){
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LDFacebookHelper.sharedInstance().doRequestProfile(profileID, callbackID);
			}
		});
	}
	
	public static void loadFriendList(){
		
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LDFacebookHelper.sharedInstance().doLoadFriendList();
			}
		});
	}
	
	/**
	 * Only the request dialog is shown; nothing reports its outcome to native code.
	 */
	public static void askLives(final String livesTitle, final String livesMessage, final String[] invitedUserIDs){
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LDFacebookHelper.sharedInstance().doAskLives(livesTitle, livesMessage, invitedUserIDs);
			}
		});
	}
	
	/**
	 * The SDK callbacks arrive off the GL thread, so these helpers repost each native call onto
	 * it.
	 */
	public static void loginFailedCallback(final boolean isCancelled){
		CakeLegend.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				facebookLoginFailed(isCancelled);
			}
		});
	}
	
	public static void loginSuccessCallback(final String userID){
		CakeLegend.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				facebookLoginSuccess(userID);
			}
		});
	}
	
	public static void inviteFailedCallback(final boolean isCancelled){
		CakeLegend.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				facebookInviteFailed(isCancelled);
			}
		});
	}
	
	public static void inviteSuccessCallback(){
		CakeLegend.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				facebookInviteSuccess();
			}
		});
	}
	
	public static void loadFriendListSuccessCallback(final String[] userIDs, final String[] userNames, final String[] userAvatars){
		CakeLegend.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				facebookLoadFriendListSuccess(userIDs, userNames, userAvatars);
			}
		});
	}
	
	public static void loadFriendListFailedCallback(){
		CakeLegend.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				facebookLoadFriendListFailed();
			}
		});
	}
	
	public boolean isDoingLogin(){
		return m_isLogining;
	}

	/**
	 * Each manager sees the result only while its own operation is flagged. When the manager does
	 * not handle the result, the operation counts as failed and its flag is cleared so later
	 * attempts are not blocked. A failed login is also logged as an analytics event and reported
	 * as not cancelled; a failed game request only clears its flag.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        if (m_loginCallbackManager != null && m_isLogining) {
        	if (!m_loginCallbackManager.onActivityResult(requestCode, resultCode, data)) {
        		m_isLogining = false;
				LDJniUmengHelper.event("FacebookError", "LoginFailed", "Error_ActivityFailed");
	    		
	    		loginFailedCallback(false);
			}
		}
        
        if (m_inviteCallbackManager != null && m_isInvitingFriends) {
        	if (!m_inviteCallbackManager.onActivityResult(requestCode, resultCode, data)) {
        		m_isInvitingFriends = false;
	    		inviteFailedCallback(false);
			}
		}
        
        if (m_askLivesCallbackManager != null && m_isAskingFriends) {
        	if (!m_askLivesCallbackManager.onActivityResult(requestCode, resultCode, data)) {
        		m_isAskingFriends = false;
			}
		}
    }
	
	// Begin Login Methods
	private boolean m_isLogining = false;
	private CallbackManager m_loginCallbackManager = null;
	/**
	 * A second call while a login is in progress is ignored without a callback; the flag is
	 * cleared by the registered callback or by onActivityResult.
	 */
	public void doLogin(){
    	if (m_isLogining) {
    		return ;
		}
    	
    	m_isLogining = true;
    	
    	// The manager and its callback are created once on the first login and reused by every
    	// later one.
    	if (m_loginCallbackManager == null) {
    		m_loginCallbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(m_loginCallbackManager, new FacebookCallback<LoginResult>() {
	            @Override
	            public void onSuccess(LoginResult loginResult) {
	            	m_isLogining = false;
	            	// Reports "" as the user ID when the result or its access token is missing.
	            	loginSuccessCallback(loginResult != null && loginResult.getAccessToken() != null ? loginResult.getAccessToken().getUserId() : "");
	            }

	            @Override
	            public void onCancel() {
	            	m_isLogining = false;
	            	LDJniUmengHelper.event("FacebookError", "LoginFailed", "Error_Cancelled");
		    		
	            	loginFailedCallback(true);
	            }

	            @Override
	            public void onError(FacebookException exception) {
	            	m_isLogining = false;
	            	LDJniUmengHelper.event("FacebookError", "LoginFailed", "Error_Unknow");
	            	loginFailedCallback(false);
	            }
	        });
		}
    	
		String permissionPublicProfile = LDFacebookHelper.getPermissionStr(kLDFacebookPermissionPublicProfile);
		String permissionUserFriends = LDFacebookHelper.getPermissionStr(kLDFacebookPermissionUserFriends);
		// Requests public_profile and user_friends; the email permission is not asked for.
		Collection<String> publicPermissions = Arrays.asList(permissionPublicProfile, permissionUserFriends);
		
    	// Starts the login flow from the game activity; the SDK delivers its result through
    	// onActivityResult and the registered callback.
    	LoginManager.getInstance().logInWithReadPermissions(CakeLegend.getInstance(), publicPermissions);
    }
    
    /**
     * Leaves the login flag untouched and sends nothing to native code; SDK errors are ignored.
     */
    public void doLogout(){
    	try {
			LoginManager.getInstance().logOut();
		} catch (Exception e) {
		}
    }
	// End Login Methods
    
	// Begin Invite Friends Methods
	
	private static boolean m_canBeInvited = false;
	private boolean m_isInvitingFriends = false;
	private CallbackManager m_inviteCallbackManager = null;
	/**
	 * Returns silently, with no native callback, when an invite is already open or the dialog
	 * cannot be shown.
	 */
	public void doInviteFriends(){
		if (m_isInvitingFriends) {
			return ;
		}
    	
    	try {
    		if (!AppInviteDialog.canShow()) {
				return ;
			}
    		
    		m_isInvitingFriends = true;
    		
    		if (m_inviteCallbackManager == null) {
				m_inviteCallbackManager = CallbackManager.Factory.create();
			}
    		String appLinkUrl = getFacebookAppUrl();
    		
    		AppInviteContent content = new AppInviteContent.Builder()
    		        .setApplinkUrl(appLinkUrl)
    		        .build();
    		// A new dialog is built for every invite, but its callback is registered on the shared
    		// manager that onActivityResult forwards to.
    		AppInviteDialog dialog = new AppInviteDialog(CakeLegend.getInstance());
    		dialog.registerCallback(m_inviteCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {

				@Override
				public void onSuccess(AppInviteDialog.Result result) {
					m_isInvitingFriends = false;
					inviteSuccessCallback();
				}
				
				@Override
				public void onError(FacebookException exception) {
					m_isInvitingFriends = false;
					inviteFailedCallback(false);
				}
				
				@Override
				public void onCancel() {
					m_isInvitingFriends = false;
					inviteFailedCallback(true);
				}
			});
    		
    		dialog.show(content);
		
    	} catch (Exception e) {
    		// Any failure while building or showing the dialog clears the flag and reports a
    		// non-cancelled failure.
    		m_isInvitingFriends = false;
    		inviteFailedCallback(false);
    	}
    }
	// End Invite Friends Methods

    
	// Begin Ask Lives Methods
	private boolean m_isAskingFriends = false;
	private CallbackManager m_askLivesCallbackManager = null;
	/**
	 * Outcomes only clear the busy flag; nothing is sent to native code.
	 */
	public void doAskLives(String livesTitle, String livesMessage, String[] invitedUserIDs){
		
		try {
			// Returns while a request is open or the dialog cannot be shown.
			if (m_isAskingFriends || !GameRequestDialog.canShow()) {
				return ;
			}
			m_isAskingFriends = true;
			
			if (m_askLivesCallbackManager == null) {
				m_askLivesCallbackManager = CallbackManager.Factory.create();
			}
			
			GameRequestDialog requestDialog = new GameRequestDialog(CakeLegend.getInstance());
			requestDialog.registerCallback(m_askLivesCallbackManager,
					new FacebookCallback<GameRequestDialog.Result>() {
			    public void onSuccess(GameRequestDialog.Result result) {
			    	m_isAskingFriends = false;
			    	
			    }

			    @Override
			    public void onCancel() {
			        // The dialog was canceled
			    	m_isAskingFriends = false;
			    	
			    }

			    @Override
			    public void onError(FacebookException e) {
			    	m_isAskingFriends = false;
			    }
			});
			
			// The SDK builder takes a List, so the array is copied in order. A null array throws
			// here and the catch below clears the flag.
			List<String> userIDs = new ArrayList<String>();
			for (int i = 0; i < invitedUserIDs.length; i++) {
				userIDs.add(invitedUserIDs[i]);
			}
			GameRequestContent content = new GameRequestContent.Builder()
					.setMessage(livesMessage)
	                .setTitle(livesTitle)
	                .setRecipients(userIDs)
	                .build();
			
			requestDialog.show(content);
		} catch (Exception e) {
			// Without this reset a failed launch would leave the flag set and block every later
			// request.
			m_isAskingFriends = false;
		}
	}
	
	// End Ask Lives Methods
	
	public void doRequestProfile(final String userID, final int callbackID){
		// With no token only facebookProfilesLoadFinished fires. Otherwise a one-request batch is
		// sent: the request callback reports success or failure for the ID, and the batch callback
		// reports finished for the callbackID.
		if (AccessToken.getCurrentAccessToken() == null) {
			CakeLegend.getInstance().runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					facebookProfilesLoadFinished(callbackID);
				}
			});
    	}else {
    		GraphRequestBatch requestBatch = new GraphRequestBatch();
    		
			GraphRequest graphRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + userID, new GraphRequest.Callback() {
				
				@Override
				public void onCompleted(GraphResponse response) {
					// A missing response or a Graph error counts as a failure for this ID.
					if (response == null || response.getError() != null) {
						CakeLegend.getInstance().runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								facebookRequestProfileFailed(userID, callbackID);
							}
						});
						return ;
					}
					
					try {
						// A null JSON body makes the lookup below throw, which sets name to null
						// and ends in a failure report.
						JSONObject jObject = response.getJSONObject();
				        
				        String name, avatar;
				        try {
				        	name = jObject.getString("name");
				        } catch (Exception e) {
				        	name = null;
						}
				        
				        try {
				        	// The avatar is read from picture.data.url, the shape asked for by the
				        	// fields parameter below.
				        	avatar = jObject.getJSONObject("picture").getJSONObject("data").getString("url");
				        } catch (Exception e) {
				        	avatar = null;
						}
				        
				        // Both fields are required; if either is missing the ID is reported as
				        // failed.
				        if (name == null || avatar == null) {
				        	CakeLegend.getInstance().runOnGLThread(new Runnable() {
								
								@Override
								public void run() {
									facebookRequestProfileFailed(userID, callbackID);
								}
							});
						}else {
							// Final copies let the posted Runnable capture the values.
							final String fName = name;
							final String fAvatar = avatar;
							CakeLegend.getInstance().runOnGLThread(new Runnable() {
								
								@Override
								public void run() {
									facebookRequestProfileSuccess(userID, fName, fAvatar, callbackID);
								}
							});
						}
					} catch (Exception e) {
						CakeLegend.getInstance().runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								facebookRequestProfileFailed(userID, callbackID);
							}
						});
					}
				}
			});
        	
        	int photoSize = getFacebookPhotoSize();
			Bundle bundle = new Bundle();
			// With a photo size of 100 this asks for "name, picture.width(100).height(100){url}".
			bundle.putString("fields", "name, picture.width("+photoSize+").height("+photoSize+"){url}");
			graphRequest.setParameters(bundle);
			
			requestBatch.add(graphRequest);
			
			float requestTimeoutInterval = getRequestTimeoutInterval();
			requestBatch.setTimeout((int)(requestTimeoutInterval * 1000));
			requestBatch.addCallback(new GraphRequestBatch.Callback() {
				
				@Override
				public void onBatchCompleted(GraphRequestBatch batch) {
					CakeLegend.getInstance().runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							facebookProfilesLoadFinished(callbackID);
						}
					});
				}
			});
			
			try {
				// If the launch throws, only a failure for the ID is reported and no finished call
				// follows.
				requestBatch.executeAsync();
			} catch (Exception e) {
				CakeLegend.getInstance().runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						facebookRequestProfileFailed(userID, callbackID);
					}
				});
			}
		}
	}
	
	/**
	 * Sends one Graph request per ID in a single batch, so each ID gets its own success or failure
	 * report while the callbackID gets one finished report for the whole batch.
	 */
	public void doRequestProfiles(String[] profileIDs, int callbackID){
		if (AccessToken.getCurrentAccessToken() == null) {
			CakeLegend.getInstance().runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					facebookProfilesLoadFinished(callbackID);
				}
			});
    	}else {
    		GraphRequestBatch requestBatch = new GraphRequestBatch();
    		
    		for (int i = 0; i < profileIDs.length; i++) {
    			// A final copy per iteration lets each callback report the ID it was created for.
    			final String profileID = profileIDs[i];
    			GraphRequest graphRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + profileID, new GraphRequest.Callback() {
    				
    				@Override
    				public void onCompleted(GraphResponse response) {
    					if (response == null || response.getError() != null) {
    						CakeLegend.getInstance().runOnGLThread(new Runnable() {
    							
								@Override
								public void run() {
									facebookRequestProfileFailed(profileID, callbackID);
								}
							});
    						return ;
    					}
    					
    					try {
    						JSONObject jObject = response.getJSONObject();
					        
					        String name, avatar;
					        try {
					        	name = jObject.getString("name");
					        } catch (Exception e) {
					        	name = null;
							}
					        
					        try {
					        	avatar = jObject.getJSONObject("picture").getJSONObject("data").getString("url");
					        } catch (Exception e) {
					        	avatar = null;
							}
					        
					        if (name == null || avatar == null) {
					        	CakeLegend.getInstance().runOnGLThread(new Runnable() {
									
									@Override
									public void run() {
										facebookRequestProfileFailed(profileID, callbackID);
									}
								});
							}else {
								final String fName = name;
								final String fAvatar = avatar;
								CakeLegend.getInstance().runOnGLThread(new Runnable() {
									
									@Override
									public void run() {
										facebookRequestProfileSuccess(profileID, fName, fAvatar, callbackID);
									}
								});
							}
    					} catch (Exception e) {
    						CakeLegend.getInstance().runOnGLThread(new Runnable() {
								
								@Override
								public void run() {
									facebookRequestProfileFailed(profileID, callbackID);
								}
							});
    					}
    				}
    			});
            	
            	// The size is read again for each request; every request uses the same fields
            	// format.
            	int photoSize = getFacebookPhotoSize();
        		Bundle bundle = new Bundle();
    			bundle.putString("fields", "name, picture.width("+photoSize+").height("+photoSize+"){url}");
    			graphRequest.setParameters(bundle);
    			
    			requestBatch.add(graphRequest);
			}
			
			float requestTimeoutInterval = getRequestTimeoutInterval();
			requestBatch.setTimeout((int)(requestTimeoutInterval * 1000));
			requestBatch.addCallback(new GraphRequestBatch.Callback() {
				
				@Override
				public void onBatchCompleted(GraphRequestBatch batch) {
					CakeLegend.getInstance().runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							facebookProfilesLoadFinished(callbackID);
						}
					});
				}
			});
			
			// If the launch throws, only the finished notification is sent and no per-ID failures
			// are reported.
			try {
				requestBatch.executeAsync();
			} catch (Exception e) {
				CakeLegend.getInstance().runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						facebookProfilesLoadFinished(callbackID);
					}
				});
			}
		}
	}
	
	
	/**
	 * Reports the friend list as three parallel arrays where index i in each array describes the
	 * same friend. A missing token, a Graph error or a thrown exception reports failure instead.
	 */
	public void doLoadFriendList(){
		
		try {
			if (AccessToken.getCurrentAccessToken() == null) {
				loadFriendListFailedCallback();
	    	}else {
				GraphRequest friendRequest = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
					
					@Override
					public void onCompleted(JSONArray jFriends, GraphResponse response) {
						
						if (response == null || response.getError() != null) {
							loadFriendListFailedCallback();
							return ;
						}
						
						// Each iteration adds to all three lists after reading all fields, so the
						// lists stay the same length.
						List<String> userID = new ArrayList<String>();
						List<String> userName = new ArrayList<String>();
						List<String> userAvatar = new ArrayList<String>();
						// A missing field becomes "", so for three friends where the second has no
						// picture the avatars are {url1, "", url3}. An error while reading stops
						// the loop, and the entries collected so far are still reported as
						// success; a null array gives empty arrays.
						try {
	                        int count = jFriends.length();
	                        for (int i = 0; i < count; i++) {
	                            JSONObject jFriend = jFriends.getJSONObject(i);
	                            
	                            String strFriendID = null;
	                            try {
	                            	strFriendID = jFriend.getString("id");
								} catch (Exception e) {
								}
	                            
	                            String strFriendName = null;
	                            try {
	                            	strFriendName = jFriend.getString("name");
								} catch (Exception e) {
								}
	                            
	                            String strFriendAvatar = null;
	                            try {
	                            	strFriendAvatar = jFriend.getJSONObject("picture").getJSONObject("data").getString("url");
								} catch (Exception e) {
								}
	                            
	                            
	                            if (strFriendID == null) {
									strFriendID = "";
								}
	                            userID.add(strFriendID);
	                            
	                            if (strFriendName == null) {
	                            	strFriendName = "";
								}
	                            userName.add(strFriendName);
	                            
	                            if (strFriendAvatar == null) {
	                            	strFriendAvatar = "";
								}
	                            userAvatar.add(strFriendAvatar);
	                            
	                        }
                        } catch (Exception e) {
						}
						
						// Arrays are sized to the lists so toArray fills them in place.
						String[] userIDArray = new String[userID.size()];
						String[] userNameArray = new String[userName.size()];
						String[] userAvatarArray = new String[userAvatar.size()];
						
						userID.toArray(userIDArray);
						userName.toArray(userNameArray);
						userAvatar.toArray(userAvatarArray);
						
						loadFriendListSuccessCallback(userIDArray, userNameArray, userAvatarArray);
					}
				});
				
				int photoSize = getFacebookPhotoSize();
				Bundle bundle = new Bundle();
				bundle.putString("fields", "id, name, picture.width("+photoSize+").height("+photoSize+"){url}");
				friendRequest.setParameters(bundle);
				
				// The batch adds the timeout; it has no batch callback, so the request callback
				// alone signals completion.
				GraphRequestBatch requestBatch = new GraphRequestBatch();
				requestBatch.add(friendRequest);
				
				float requestTimeoutInterval = getRequestTimeoutInterval();
				requestBatch.setTimeout((int)(requestTimeoutInterval * 1000));
				
				requestBatch.executeAsync();
			}
		} catch (Exception e) {
			loadFriendListFailedCallback();
		}
	}
}
