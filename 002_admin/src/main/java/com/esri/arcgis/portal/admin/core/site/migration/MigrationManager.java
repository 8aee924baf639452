package com.esri.arcgis.portal.admin.core.site.migration;

import com.esri.arcgis.portal.admin.core.PortalException;
import com.esri.arcgis.portal.util.FileUtil;

import java.io.File;
import java.io.IOException;

/** Holds the pending upgrade request of this machine's site, if any, and moves the database folder to and from its backup. */
public class MigrationManager {
	private static final MigrationManager INSTANCE = new MigrationManager();

	private MigrationRequest migrateRequest;

	public static MigrationManager getInstance() {
		return INSTANCE;
	}

	/** The pending upgrade request, or null when there is none. */
	public MigrationRequest getMigrateRequest() {
		return migrateRequest;
	}

	/** Moves the database folder into the backup folder. */
	public void deleteDBOnHAStandby() throws IOException {
		FileUtil.renameTo(migrateRequest.getDatabase().getDataDir(), backedUpDataDir());
	}

	/** Moves the database folder back from the backup folder; without a pending request there is none to move. */
	public void rollbackDBOnHAStandby() {
		if (migrateRequest == null) {
			return;
		}
		try {
			FileUtil.renameTo(backedUpDataDir(), migrateRequest.getDatabase().getDataDir());
		} catch (IOException e) {
			throw new PortalException(e);
		}
	}

	private String backedUpDataDir() {
		return migrateRequest.getBackupDir() + File.separator + new File(migrateRequest.getDatabase().getDataDir()).getName();
	}
}
