package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Interface to handle when the user is going to use one of the workspace or reload in the other cases.
 *
 * @see DataBindingFragment
 */
public interface ProjectListener {

    /**
     * Tell the owner of this interface to reload the projects.
     */
    void reloadProjects();

}
