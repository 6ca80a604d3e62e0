/*
 * Holds the search state (query, system-app flag, recent-app flag) that AppFilter, AppComparator
 * and SearchResultsHandler read through their back reference. search stores the trimmed query,
 * then asks AppInfoManager for the app list asynchronously, passing those three objects, so
 * filtering and sorting use the newest query.
 */
package app.pkginfo;

import android.content.Context;

import java.text.Collator;
import java.util.Locale;

import app.appinfo.AppInfoManager;
import app.appinfo.PendingRequest;
import app.repository.AppRepository;
import app.text.SimilarityMatcher;
import app.util.ActivityLauncher;

public final class SearchController
{
	public SimilarityMatcher similarityMatcher;
	public AppFilter filter;
	public AppInfoManager appLoader;
	public PendingRequest pendingRequest;
	public SearchTarget listener;
	public AppComparator comparator;
	public String query;
    public boolean showRecentApps = false;
	public SearchResultsHandler resultsHandler;
	public AppRepository repository;
	public boolean showSystemApps = false;
	
	public final void search(final String query) {
        // A null query stays null. "  Camera " becomes "Camera", and an all-space query becomes
        // empty, which the filter treats as no query.
        this.query = ((query == null) ? null : query.trim());
        this.appLoader.requestAppListAsync(this.filter, this.comparator, this.resultsHandler);
	}
	
	public SearchController(final Context context, final SearchTarget listener) {
		ActivityLauncher.getAppContext(context);
		this.listener = listener;
		this.appLoader = AppInfoManager.getInstance(context);
		// Double-checked creation of the shared repository, so concurrent constructors build only
		// one instance.
		if (AppRepository.instance == null) {
			synchronized (AppRepository.class) {
				if (AppRepository.instance == null) {
					AppRepository.instance = new AppRepository(context);
					AppRepository.appInfoManager = AppInfoManager.getInstance(context);
				}
			}
		}
		this.repository = AppRepository.instance;
		// The repository cache is cleared each time a controller is built.
		this.repository.cache = null;
		this.similarityMatcher = new SimilarityMatcher();
		final Collator collator = Collator.getInstance();
		final boolean chinese = Locale.getDefault().equals(Locale.CHINA);
		this.filter = new AppFilter(this);
		this.comparator = new AppComparator(this, chinese, collator);
		this.resultsHandler = new SearchResultsHandler(this);
		this.pendingRequest = new PendingRequest(this.filter, this.comparator, this.resultsHandler);
	}
}
