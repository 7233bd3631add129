// Stands in for the base-data service (another server): answers IStudentConnectionClient from base_student_connection.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.basedata.stub.mapper.StudentConnectionMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import static com.drarara.basedata.cache.BaseCache.STUDENT_CACHE;

/**
 * 学生的联系方式一人一行，行id即学生id
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentConnectionClient implements IStudentConnectionClient {

	private final StudentConnectionMapper studentConnectionMapper;

	@Override
	@GetMapping(GET_STUDENT_CONNECTION)
	public R<StudentConnection> getStudentConnection(Long studentId) {
		return R.data(studentConnectionMapper.selectOne(Wrappers.<StudentConnection>lambdaQuery()
			.eq(StudentConnection::getStudentId, studentId).last("limit 1")));
	}

	@Override
	@PostMapping(SAVE_OR_UPDATE)
	public R<Boolean> saveOrUpdate(StudentConnection connection) {
		if (connection.getStudentId() == null) {
			connection.setStudentId(connection.getId());
		}
		if (connection.getId() == null && connection.getStudentId() != null) {
			StudentConnection old = getStudentConnection(connection.getStudentId()).getData();
			connection.setId(old == null ? connection.getStudentId() : old.getId());
		}
		boolean exists = connection.getId() != null && studentConnectionMapper.selectById(connection.getId()) != null;
		int rows = exists ? studentConnectionMapper.updateById(connection) : studentConnectionMapper.insert(connection);
		CacheUtil.clear(STUDENT_CACHE);
		return R.status(rows > 0);
	}

}
