package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.system.entity.Dept;

/**
 * 勤工助学岗位Service服务接口类
 *
 */
public interface IWorkstudyPostService extends BasicService<WorkstudyPost> {
	/**
	 * 勤工助学岗位分页列表
	 * @param page page
	 * @param workstudyPost 勤工助学岗位VO
	 * @return IPage<WorkstudyPostVO>
	 */
	IPage<WorkstudyPostVO> selectWorkstudyPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost);

	/**
	 * 根据岗位编号查询存在用人单位
	 * @param postId postId
	 * @return String[]
	 */
	String[] getDeptArray(Long postId);

	/**
	 * 查询所有岗位信息
	 * @param deptId deptId
	 * @return List<WorkstudyPost>
	 */
	List<WorkstudyPost> getPostList(Long deptId);

	/**
	 * 查询所有岗位信息
	 *
	 */
	List<WorkstudyPostVO> queryAllPost();

	/**
	 * 查询可操作岗位信息年度
	 */
	List<String> queryYearList();

	/**
	 * 查询面试通过学生维护岗位信息
	 */
	List<ResourceTreeVO> queryFreePostTree();

	/**
	 * 查询未面试勤工岗位
	 * @param page page
	 * @param workstudyPost
	 * @return IPage<WorkstudyPostVO>
	 */
	IPage<WorkstudyPostVO> selectDeptPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost);

	/**
	 * 查询指定岗位详细信息
	 * @param postId 岗位id
	 * @return WorkstudyPostVO
	 */
	WorkstudyPostVO queryPostDetail(Long postId);

	/**
	 * 查询学生自由求岗信息
	 */
	IPage<WorkstudyPostVO> selectStuPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost);

	/**
	 * 获取岗位信息
	 *
	 */
	List<Dept> queryFreePostDeptList();

	/**
	 * 获取岗位信息
	 *
	 */
	List<Map> queryStuPost(Long postId, Long studentId);

	/**
	 * 查询岗位树
	 *
	 */
	List<ResourceTreeVO> queryPostTree();
}
