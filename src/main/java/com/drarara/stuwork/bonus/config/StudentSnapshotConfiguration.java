/*
 * Holds the snapshot.enabled switch as a refresh-scoped Spring bean, so a context refresh re-reads
 * its value.
 */
package com.drarara.stuwork.bonus.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Component
@RefreshScope
@Data
public class StudentSnapshotConfiguration {
	@Value("${snapshot.enabled}")
	private boolean snapshotEnabled;
}
