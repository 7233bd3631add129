package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

/**
 *  Mapper 接口
 *
 */
public interface WorkstudyPostMapper extends BaseMapper<WorkstudyPost> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyPost
	 * @return
	 */
	List<WorkstudyPostVO> selectWorkstudyPostPage(IPage page, @Param("query") WorkstudyPostVO workstudyPost);

	/**
	 * 无分页查询所有岗位
	 *
	 * @return
	 */
	List<WorkstudyPostVO> queryAllPost();

	/**
	 * 查询岗位中的年份
	 *
	 * @return
	 */
	List<String> queryYearList();

	/**
	 * 查询当前有空闲岗位的列表
	 *
	 * @return
	 */
	List<WorkstudyPost> queryFreePostList();

	/**
	 * 查询当前有空闲岗位的工作单位列表
	 *
	 * @return
	 */
	List<Dept> queryFreePostDeptList();

	/**
	 * 查询有空闲岗位的有关部门下的空闲岗位
	 *
	 * @param page
	 * @param workstudyPost
	 * @return
	 */
	List<WorkstudyPostVO> selectDeptPostPage(IPage page, @Param("query") WorkstudyPostVO workstudyPost);

	/**
	 * 查询岗位详情
	 *
	 * @param postId
	 * @return
	 */
	WorkstudyPostVO queryPostDetail(Long postId);

	/**
	 * 查询学生已上岗岗位信息
	 *
	 * @param page
	 * @param workstudyPost
	 * @return
	 */
	List<WorkstudyPostVO> selectStuPostPage(IPage page, @Param("query") WorkstudyPostVO workstudyPost);

	/**
	 * 获取学生已上岗的岗位id和面试id
	 *
	 * @param studentId
	 * @param postId
	 * @return
	 */
	List<Map> queryStuPost(@Param("studentId") Long studentId, @Param("postId") Long postId);

	/**
	 * 查询岗位树
	 *
	 * @return
	 */
	List<WorkstudyPost> queryPostTree();
}
