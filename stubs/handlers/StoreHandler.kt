// Stand-in for the preferences store's corruption handler.
package handlers

interface StoreHandler
