// Local stand-in for the app's backend cloud code, written from the app's callers
// (co.jp.quarorix.idas). Parse Server loads this file; each area has its own file.
require('./account');
require('./plan');
require('./groups');
require('./styles');
require('./inspections');
require('./favourites');
