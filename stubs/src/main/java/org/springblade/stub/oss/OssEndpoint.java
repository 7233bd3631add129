// Stand-in for the file store service blade-resource (OssEndpoint): upload and download of files kept by LocalOssStore.
package org.springblade.stub.oss;

import lombok.AllArgsConstructor;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import java.io.File;
import java.io.IOException;

@RestController("stubOssEndpoint")
@AllArgsConstructor
public class OssEndpoint {

	private final LocalOssStore store;

	/**
	 * Files are stored on local disk through LocalOssStore instead of the object store, and the
	 * returned link is served by file below.
	 */
	@PostMapping(value = "/oss/endpoint/put-file", consumes = "multipart/form-data")
	public R<BladeFile> putFile(@RequestPart("file") MultipartFile file) throws IOException {
		return R.data(store.put(file));
	}

	@GetMapping(LocalOssStore.FILE_PATH)
	public ResponseEntity<FileSystemResource> file(@RequestParam("name") String name) {
		File file = store.get(name);
		return file.isFile() ? ResponseEntity.ok(new FileSystemResource(file)) : ResponseEntity.notFound().build();
	}
}
