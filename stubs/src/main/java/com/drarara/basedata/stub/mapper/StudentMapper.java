// Stands in for the base-data service (another server): table access behind its feign interfaces.
package com.drarara.basedata.stub.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Student;
import org.apache.ibatis.annotations.Select;

import java.util.List;

public interface StudentMapper extends BaseMapper<Student> {

	/**
	 * 学生快照（base_student_snapshot 与 base_student 同结构）
	 */
	@Select("SELECT * FROM base_student_snapshot WHERE is_deleted = 0")
	List<Student> selectSnapshotList();
}
