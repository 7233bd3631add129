// Stand-in for the file store (blade-resource / MinIO): keeps uploaded files on local disk under stuwork.oss.dir.
package org.springblade.stub.oss;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import org.springblade.core.oss.model.BladeFile;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

import java.io.File;
import java.io.IOException;

@Component
public class LocalOssStore {

	public static final String FILE_PATH = "/oss/endpoint/file";

	private final File root;
	private final Environment environment;

	public LocalOssStore(@Value("${stuwork.oss.dir:${java.io.tmpdir}/stuwork-oss}") String dir, Environment environment) {
		this.root = new File(dir);
		this.environment = environment;
	}

	public BladeFile put(MultipartFile file) throws IOException {
		String originalName = file.getOriginalFilename();
		String name = "upload/" + DateUtil.format(new java.util.Date(), "yyyyMMdd") + "/" + IdUtil.simpleUUID()
			+ (originalName != null && originalName.contains(".") ? originalName.substring(originalName.lastIndexOf('.')) : "");
		File target = get(name);
		FileUtil.mkParentDirs(target);
		file.transferTo(target);
		// Unlike MinIO, the link points at this process's own download endpoint, on the port it
		// runs on, or 8100 when none is set.
		String domain = environment.resolvePlaceholders("http://localhost:${local.server.port:${server.port:8100}}");
		BladeFile bladeFile = new BladeFile();
		bladeFile.setDomain(domain);
		bladeFile.setName(name);
		bladeFile.setOriginalName(originalName);
		bladeFile.setLink(domain + FILE_PATH + "?name=" + name);
		return bladeFile;
	}

	public File get(String name) {
		File file = new File(root, name);
		if (!file.toPath().normalize().startsWith(root.toPath().normalize())) {
			throw new IllegalArgumentException(name);
		}
		return file;
	}
}
